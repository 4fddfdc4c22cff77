/*
 * Plain class with no fields or methods, so it holds no data.
 */
package com.jalvivel.callrecorder.pojo_classes;

public class Contacts {
}
