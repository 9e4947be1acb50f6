package ralvivan.nulll.pdfunctionlibrary.Annotations;

/**
 * 标记该类没有同步, 不是线程安全的
 */
public @interface NoSynchronized
{
}
