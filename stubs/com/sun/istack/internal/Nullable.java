/*
 * 替身: 代替 JDK 8 内部的 com.sun.istack.internal.Nullable 注解, 现有的 JDK 中没有它.
 * Stand-in for the JDK 8-internal annotation com.sun.istack.internal.Nullable, which no JDK here has.
 */
package com.sun.istack.internal;

/**
 * 标记可以为null的元素
 */
public @interface Nullable
{
}
