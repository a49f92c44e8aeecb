package com.sophon.securitydefence.bean;

/**
 * An order handed on by OrderRelay.
 */
public class OrderInfo {
}
