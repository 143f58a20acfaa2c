package com.valdevo;

/**
 * 相册中的一张图片，ImageBucket.imageList 的元素。没有代码读写它的字段，所以这里没有成员。
 */
public class ImageItem {

}
