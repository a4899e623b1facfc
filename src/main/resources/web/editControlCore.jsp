<%-- Edit page of the Control Core data source: one input per setting, saved through ControlCoreEditDwr. --%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<c:set var="settings" value="commPortId,baudRate,flowControlIn,flowControlOut,dataBits,stopBits,parity,readTimeout,responseTimeout,socketTimeout,allowedClients,portNumber"/>
<script type="text/javascript">
  function saveControlCoreDataSource() {
    var values = "${settings}".split(",").map(function(name) {
      return document.getElementById(name).value;
    });
    ControlCoreEditDwr.saveControlCoreDataSource.apply(ControlCoreEditDwr, values);
  }
</script>
<table>
  <c:forEach items="${settings}" var="name">
    <tr>
      <td><label for="${name}"><fmt:message key="dsEdit.controlcore.${name}"/></label></td>
      <td><input type="text" id="${name}" value="${dataSource[name]}"/></td>
    </tr>
  </c:forEach>
</table>
<button type="button" onclick="saveControlCoreDataSource()"><fmt:message key="dsEdit.controlcore.save"/></button>
