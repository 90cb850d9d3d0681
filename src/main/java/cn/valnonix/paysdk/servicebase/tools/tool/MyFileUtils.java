/*
 * Declares MyFileUtils, a class with no fields or methods.
 */
package cn.valnonix.paysdk.servicebase.tools.tool;

public class MyFileUtils {
}
