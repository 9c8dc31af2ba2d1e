/*
 * Stand-in for the ad SDK (an ad service that can't be had here): the product an ad is loaded for.
 */
package com.qq.e.comm.plugin.constant;

public enum ProductType { DEFAULT }
