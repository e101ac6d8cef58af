package com.zendavan.beas.interfaces.mvp;

/**
 * MVP 的 Model
 */
public interface BaseModel {
}
