package com.zalvenex.foreign.sdk.entity;

//接入api的基本信息
public class AccessApiInfo {
}
