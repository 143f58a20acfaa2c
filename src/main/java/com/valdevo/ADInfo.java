package com.valdevo;

/**
 * 首页轮播图的一项。HomeFragment 只声明了 List<ADInfo>，没有读写任何字段，所以这里没有成员。
 */
public class ADInfo {

}
