package ralvivan.nulll.pdfunctionlibrary.lang;

/**
 * 可清理, 可关闭的对象
 */
public interface Cleanable
{
	/**
	 * 检查对象是否已被关闭
	 *
	 * @param message 已关闭时异常的信息
	 * @param objects 关闭时被置为null的字段
	 *
	 * @throws IllegalStateException 其中任一字段为null
	 */
	static void checkClose(String message, Object... objects)
	{
		// An empty list of fields never throws; the first null field ends the check.
		for (Object o : objects)
		{
			if (o == null)
			{
				throw new IllegalStateException(message);
			}
		}
	}
	
	/**
	 * 复制对象
	 *
	 * @return 复制出的对象
	 *
	 * @throws CloneNotSupportedException 不能复制
	 */
	Object clone() throws CloneNotSupportedException;
	
	/**
	 * 清空数据
	 */
	void clean();
	
	/**
	 * 清空数据并释放子对象
	 */
	void free();
	
	/**
	 * 关闭对象, 之后不可再使用
	 */
	void close();
}
