package ralvivan.nulll.pdfunctionlibrary.Processing;

import java.io.Serializable;

/**
 * 可复制, 可序列化的基础对象
 */
public class CObject implements Cloneable, Serializable
{
	
	/**
	 * 类序列化码
	 */
	private static final long serialVersionUID = 1L;
}
