/*
 * Exercises the running data source end to end. Each test builds its settings through the data
 * source definition, points the serial line at a FIFO or a regular file, starts the source with
 * initialize, and then speaks the TCP framing as a client. A frame is a 4-byte signature, a
 * little-endian message id and a little-endian payload length, followed by the payload. Answers
 * use the same format, and error answers carry NUL-terminated ASCII text. Every started runtime is
 * kept in a list and terminated after each test, which frees its serial line and port.
 */
package com.tallaren.controlcore;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.serotonin.m2m2.Common;
import com.tallaren.controlcore.rt.ControlCoreDataSourceRT;
import com.tallaren.controlcore.vo.ControlCoreDataSourceVO;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts data sources the way the host does, on a FIFO (a loopback serial line) or a regular file,
 * and talks to them as TCP clients.
 */
public class ControlCoreDataSourceTest {
    /**
     * Leads every frame in both directions; answer checks it, and a header with other bytes gets
     * the Bad header signature error.
     */
    private static final byte[] SIGNATURE = { (byte) 0x91, (byte) 0xd2, (byte) 0xe6, (byte) 0x76 };
    /**
     * A Modbus read request without its CRC: unit 1, function 3, start register 0, count 1. On the
     * FIFO the line echoes the request, so these six bytes are also the answer the tests expect.
     */
    private static final byte[] READ_REGISTER = { 1, 3, 0, 0, 0, 1 };

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Filled by start, so that terminate stops each runtime even when an assertion fails partway
     * through a test.
     */
    private final List<ControlCoreDataSourceRT> started = new ArrayList<>();

    @After
    public void terminate() {
        for (ControlCoreDataSourceRT rt : started)
            rt.terminate();
    }

    @Test
    public void opensAndClosesTheSerialLineAndTcpPort() throws Exception {
        File line = fifo();
        ControlCoreDataSourceVO vo = newVO(line);
        ControlCoreDataSourceRT rt = start(vo);
        // A bare connect and close shows the TCP port is listening once initialize returns.
        new Socket("127.0.0.1", vo.getPortNumber()).close();

        ControlCoreDataSourceVO second = newVO(line);
        // The first runtime still owns the line, so a second one on the same path must fail to
        // connect.
        assertFalse("comm port in use", second.createDataSourceRT().connect());
        // A path under the temporary folder that is never created.
        second.setCommPortId(new File(folder.getRoot(), "missing").getPath());
        assertFalse("comm port cannot be opened", second.createDataSourceRT().connect());

        rt.terminate();
        // terminate must release ownership in the shared serial port manager as well as close the
        // server socket.
        assertFalse(Common.serialPortManager.portOwned(line.getPath()));
        try {
            new Socket("127.0.0.1", vo.getPortNumber()).close();
            fail("TCP port still open");
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void answersTheSession() throws Exception {
        ControlCoreDataSourceVO vo = newVO(fifo());
        start(vo);
        try (Socket client = connect(vo)) {
            // Message 101 with an empty payload is answered with 201, whose 16 bytes must all be
            // printable ASCII.
            send(client, 101, new byte[0]);
            byte[] salt = answer(client, 201);
            assertEquals(16, salt.length);
            for (byte b : salt)
                assertTrue(b >= 32 && b < 127);

            // This request comes before 102, so it gets no answer: the next answer read must be
            // the 202, with an empty payload.
            send(client, 1001, modbus(READ_REGISTER));
            send(client, 102, new byte[0]);
            assertEquals("MODBUS before AUTHORIZE gets no answer", 0, answer(client, 202).length);
            send(client, 1001, modbus(READ_REGISTER));
            // After 102, the same request is answered with 2001. The answer carries the six
            // request bytes without the four zero bytes that modbus put in front.
            assertArrayEquals(READ_REGISTER, answer(client, 2001));
            // TCP may deliver a frame in pieces: here half a header, then half the payload.
            byte[] frame = frame(1001, modbus(READ_REGISTER));
            // The frame is 12 + 10 = 22 bytes. It goes out as bytes 0-5, then 6-15 (the rest of
            // the header and the four-byte prefix), then the PDU bytes 16-21; the sleeps make each
            // piece arrive on its own.
            client.getOutputStream().write(frame, 0, 6);
            Thread.sleep(300);
            client.getOutputStream().write(frame, 6, 10);
            Thread.sleep(300);
            client.getOutputStream().write(frame, 16, frame.length - 16);
            assertArrayEquals(READ_REGISTER, answer(client, 2001));

            // A length field of -1 comes back in the error text as -1, so the server reads it as a
            // signed int.
            client.getOutputStream().write(ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                    .put(SIGNATURE).putInt(101).putInt(-1).array());
            assertEquals("Client socket error: Bad payload: -1 bytes expected, 0 read", text(answer(client, 99)));
            // Each error answer (id 99) leaves the connection open, so every later malformed frame
            // goes out on the same socket. Message 1001 needs 4 payload bytes here, so 2 gives
            // this error.
            send(client, 1001, new byte[2]);
            assertEquals("Client socket error: Bad payload: 4 bytes expected, 2 read", text(answer(client, 99)));
            // Twelve zero bytes form a complete header whose signature does not match.
            client.getOutputStream().write(new byte[12]);
            assertEquals("Client socket error: Bad header signature", text(answer(client, 99)));
            send(client, 555, new byte[0]);
            assertEquals("Client socket error: Invalid message type 555", text(answer(client, 99)));
            client.getOutputStream().write(SIGNATURE);
            // Only the four signature bytes arrive before end of stream, so the header read stops
            // at 4 of 12 bytes.
            client.shutdownOutput();
            assertEquals("Client socket error: Bad header length: 4 bytes read, 12 expected",
                    text(answer(client, 99)));
        }
    }

    @Test
    public void answersModbusErrorsOfTheSerialLine() throws Exception {
        // The request fills the empty file and nothing follows it, so no answer starts within the
        // 1000 ms default response timeout and the answer id is 2002.
        assertEquals("The Modbus device did not answer in time", modbusError(folder.newFile("silent"), 2002));
        // The request's 8 bytes overwrite the start of the file; the answer after them has a wrong CRC.
        File wrongCrc = folder.newFile("wrongCrc");
        // After the 8 request bytes comes an answer: unit 1, function 3, byte count 2, value 42,
        // then the bytes 0x12 0x34, which do not match the CRC.
        Files.write(wrongCrc.toPath(), new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 3, 2, 0, 42, 0x12, 0x34 });
        assertEquals("The Modbus answer's CRC is wrong", modbusError(wrongCrc, 2003));
    }

    @Test
    public void servesAtMostAllowedClients() throws Exception {
        ControlCoreDataSourceVO vo = newVO(fifo());
        vo.setAllowedClients(1);
        start(vo);
        Socket first = connect(vo);
        send(first, 101, new byte[0]);
        // The first client takes the only slot; its 201 answer shows it is being served.
        answer(first, 201);
        try (Socket second = connect(vo)) {
            send(second, 101, new byte[0]);
            // 2.5 s without a 201 counts as not served; this is shorter than the 5 s that connect
            // sets.
            second.setSoTimeout(2500);
            try {
                answer(second, 201);
                fail("second client served beside the first");
            } catch (SocketTimeoutException expected) {
            }
            first.close();
            second.setSoTimeout(5000);
            // Closing the first client frees the slot. The 101 that the second client already sent
            // is then answered without being sent again.
            assertEquals(16, answer(second, 201).length);
            // A connection reset drops the client as well.
            second.setSoLinger(true, 0);
            second.close();
            try (Socket third = connect(vo)) {
                send(third, 101, new byte[0]);
                assertEquals(16, answer(third, 201).length);
            }
        }
    }

    /**
     * Sends 102, then one read request, and returns the text of the answer, which must carry the
     * given id. It is used with regular files, which do not echo the request.
     */
    private String modbusError(File line, int id) throws Exception {
        ControlCoreDataSourceVO vo = newVO(line);
        start(vo);
        try (Socket client = connect(vo)) {
            send(client, 102, new byte[0]);
            answer(client, 202);
            send(client, 1001, modbus(READ_REGISTER));
            return text(answer(client, id));
        }
    }

    /**
     * Depends on the mkfifo command; the assertion fails where it is missing or returns nonzero.
     */
    private File fifo() throws Exception {
        File line = new File(folder.getRoot(), "line");
        assertEquals(0, new ProcessBuilder("mkfifo", line.getPath()).start().waitFor());
        return line;
    }

    /**
     * Starts from the definition's defaults. It then takes a port that was free a moment ago: a
     * ServerSocket on port 0 gets one from the system and is closed before the data source binds
     * it.
     */
    private ControlCoreDataSourceVO newVO(File commPort) throws IOException {
        ControlCoreDataSourceVO vo = (ControlCoreDataSourceVO) new ControlCoreDataSourceDefinition().newDataSourceVO();
        vo.setCommPortId(commPort.getPath());
        try (ServerSocket free = new ServerSocket(0)) {
            vo.setPortNumber(free.getLocalPort());
        }
        return vo;
    }

    private ControlCoreDataSourceRT start(ControlCoreDataSourceVO vo) {
        ControlCoreDataSourceRT rt = vo.createDataSourceRT();
        rt.initialize();
        started.add(rt);
        return rt;
    }

    /**
     * The 5 s read timeout makes a missing answer fail the test instead of blocking it.
     */
    private static Socket connect(ControlCoreDataSourceVO vo) throws IOException {
        Socket client = new Socket("127.0.0.1", vo.getPortNumber());
        client.setSoTimeout(5000);
        return client;
    }

    /**
     * Puts four zero bytes in front of the PDU, e.g. 6 bytes become a 10-byte payload.
     */
    private static byte[] modbus(byte[] pdu) {
        byte[] payload = new byte[4 + pdu.length];
        System.arraycopy(pdu, 0, payload, 4, pdu.length);
        return payload;
    }

    private static void send(Socket client, int id, byte[] payload) throws IOException {
        client.getOutputStream().write(frame(id, payload));
    }

    /**
     * Example: id 101 with no payload gives 12 bytes: the four signature bytes, then 65 00 00 00,
     * then 00 00 00 00.
     */
    private static byte[] frame(int id, byte[] payload) {
        ByteBuffer frame = ByteBuffer.allocate(12 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        return frame.put(SIGNATURE).putInt(id).putInt(payload.length).put(payload).array();
    }

    /**
     * Reads one answer, checks its signature and id, and returns its payload.
     */
    private static byte[] answer(Socket client, int id) throws IOException {
        // readFully blocks until the whole header, and then the whole payload, are in. It joins
        // answers that arrive in pieces and throws EOFException if the stream ends first.
        DataInputStream in = new DataInputStream(client.getInputStream());
        byte[] header = new byte[12];
        in.readFully(header);
        assertArrayEquals(SIGNATURE, Arrays.copyOf(header, 4));
        ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(id, fields.getInt(4));
        byte[] payload = new byte[fields.getInt(8)];
        in.readFully(payload);
        return payload;
    }

    private static String text(byte[] payload) {
        // Error texts end in one NUL byte, which is checked and dropped. An empty payload would
        // throw ArrayIndexOutOfBoundsException at index -1.
        assertEquals(0, payload[payload.length - 1]);
        return new String(payload, 0, payload.length - 1, US_ASCII);
    }
}
