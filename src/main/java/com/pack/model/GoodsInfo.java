package com.pack.model;

public class GoodsInfo {
}
