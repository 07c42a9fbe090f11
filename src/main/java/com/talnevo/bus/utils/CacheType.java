package com.talnevo.bus.utils;

/**
 * 缓存类型
 */
public enum CacheType {
    /**
     * 只读取本地缓存
     */
    CACHE_ONLY,
    /**
     * 只加载网络
     */
    NETWORK_ONLY,
    /**
     * 优先读取网络，当读取不到的时候，读取本地缓存
     */
    NETWORK_CACHE,
    /**
     * 优先读取本地,当读取不到的时候，读取网络
     */
    CACHE_NETWORK

}
