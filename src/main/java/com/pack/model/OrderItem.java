package com.pack.model;

public class OrderItem {
}
