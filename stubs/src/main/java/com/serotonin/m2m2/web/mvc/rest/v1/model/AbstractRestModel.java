// Stand-in for the host: a REST model around the object that it reads and writes.
package com.serotonin.m2m2.web.mvc.rest.v1.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

public abstract class AbstractRestModel<T> {
    protected T data;

    public AbstractRestModel(T data) {
        this.data = data;
    }

    @JsonIgnore
    public T getData() {
        return data;
    }
}
