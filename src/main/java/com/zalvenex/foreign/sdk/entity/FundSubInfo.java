package com.zalvenex.foreign.sdk.entity;

//基金订阅的基本信息

public class FundSubInfo {
}
