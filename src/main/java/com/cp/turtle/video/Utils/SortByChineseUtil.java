/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.cp.turtle.video.Utils;

public class  SortByChineseUtil{
}
