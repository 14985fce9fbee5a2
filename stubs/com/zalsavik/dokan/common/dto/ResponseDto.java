// Stand-in for the Dokan payment SDK core (the app maker's own library, not published anywhere):
// a reply of the Dokan service wrapping its entity.
package com.zalsavik.dokan.common.dto;

public class ResponseDto<T> {
    private final T entity;

    public ResponseDto(T entity) {
        this.entity = entity;
    }

    public T getEntity() {
        return entity;
    }
}
