package ralvivan.nulll.pdfunctionlibrary.lang;

/**
 * 可以为空的对象
 */
public interface CanEmpty extends Cleanable
{
	/**
	 * 是否已被关闭
	 *
	 * @return true-已关闭
	 */
	boolean isNull();
	
	/**
	 * 是否为空
	 *
	 * @return true-已关闭或没有数据
	 */
	boolean isEmpty();
}
