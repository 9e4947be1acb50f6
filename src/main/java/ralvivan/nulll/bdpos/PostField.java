/*
 * Stores a table of text as a list of String arrays: rows are split on newline and cells on "&".
 * loadField parses a body cut out by Instruct, loadArray adds rows directly, and getField hands
 * them back either as one row or as an array of rows. toString writes a " # name:" header and the
 * rows in the same form, so cell text must not contain "&" or a newline to survive a reload.
 */
package ralvivan.nulll.bdpos;

import com.sun.istack.internal.NotNull;
import com.sun.istack.internal.Nullable;

import ralvivan.nulll.pdfunctionlibrary.Annotations.NoSynchronized;
import ralvivan.nulll.pdfunctionlibrary.lang.CanEmpty;
import ralvivan.nulll.pdfunctionlibrary.lang.Cleanable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * # 字段语句
 */
@NoSynchronized
public class PostField implements CanEmpty, Serializable, Cloneable
{
	
	/**
	 * 类序列化码
	 */
	private static final long serialVersionUID = 6294346315025909064L;
	
	@Nullable
	public String name;
	
	/**
	 * 初始化字段数据存储库
	 */
	@NotNull
	protected LinkedList<String[]> data = new LinkedList<>();
	
	
	/**
	 * 携带字符串初始化
	 *
	 * @param classpost 携带字符串
	 */
	public PostField(@Nullable String classpost)
	{
		this();
		loadField(classpost);
	}
	
	/**
	 * 无参初始化
	 */
	public PostField() {super();}
	
	/**
	 * 装载字段语句
	 *
	 * @param classpost 语句
	 */
	@NotNull
	public PostField loadField(@Nullable String classpost)
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", data);
		if (classpost != null && !classpost.isEmpty())
		{
			// Each passPost call consumes one line and reports whether a newline followed it, so
			// the loop stops after the last line.
			StringBuilder str = new StringBuilder(classpost);
			while (passPost(str)) ;
		}
		return this;
	}
	
	/**
	 * 装载字段数据
	 *
	 * @param is 数据
	 */
	@NotNull
	public PostField loadArray(@NotNull Object is)
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", data);
		// A String[] is one row; from an Object[] only the String[] elements are added; other
		// input is ignored. Arrays are stored as given, not copied.
		if (is instanceof String[])
		{
			data.add((String[]) is);
		} else if (is instanceof Object[])
		{
			Object[] os = (Object[]) is;
			for (int i = 0; i < os.length; i++)
			{
				if (os[i] instanceof String[])
				{
					data.add((String[]) os[i]);
				}
			}
		}
		return this;
	}
	
	/**
	 * 解析字段数据
	 *
	 * @param post 语句
	 *
	 * @return 是否还有换行
	 */
	private boolean passPost(@NotNull StringBuilder post)
	{
		// The "&" search looks backward from the first newline, or from the end if there is none,
		// so it only tests whether the current line holds a cell separator.
		int rnmark = post.indexOf(BDPos.RN, 0), mark = post.lastIndexOf("&", rnmark == -1 ? post.length() : rnmark);
		String line;
		boolean b;
		if (rnmark == -1)
		{
			line = post.toString();
			b = false;
			post.delete(0, post.length());
		} else
		{
			line = post.substring(0, rnmark);
			b = true;
			post.delete(0, rnmark + 1);
		}
		if (mark == -1)
		{
			data.add(new String[] {line});
		} else
		{
			ArrayList<String> strings = new ArrayList<>();
			mark = 0;
			do
			{
				// Example "a&b&c": indexes 1 and 3 give "a" and "b"; then indexOf returns -1, the
				// rest "c" is taken and mark becomes -1, so ++mark is 0 and the loop stops. Empty
				// cells are kept, so "a&&" yields three cells.
				strings.add(line.substring(mark, (mark = line.indexOf("&", mark)) == -1 ? line.length() : mark));
			} while (++mark != 0);
			
			strings.trimToSize();
			String[] ss = new String[strings.size()];
			strings.toArray(ss);
			strings.clear();
			data.add(ss);
		}
		line = null;
		post.trimToSize();
		return b;
	}
	
	/**
	 * 获取字段数据<br>
	 * 可以是String[]/Object[]
	 *
	 * @return 字段数据
	 */
	@NotNull
	public Object getField()
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", data);
		// A single row is returned as its String[]; zero or several rows come back as an Object[]
		// of rows.
		if (data.size() == 1)
		{
			return data.get(0);
		} else
		{
			Object[] os = new Object[data.size()];
			data.toArray(os);
			return os;
		}
	}
	
	/**
	 * 是否有多个字段
	 *
	 * @return true-有多个
	 */
	public boolean isMore()
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", data);
		if (data.size() > 1)
		{
			return true;
		} else
		{
			return false;
		}
	}
	
	@Override
	@NotNull
	public Object clone() throws CloneNotSupportedException
	{
		PostField field = (PostField) super.clone();
		// LinkedList.clone is shallow, so the copy shares its row arrays with this object.
		field.data = data == null ? null : (LinkedList) data.clone();
		field.name = name;
		return field;
	}
	
	
	@NotNull
	@Override
	public String toString()
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", data);
		StringBuilder str = new StringBuilder(" " + BDPos.CLASS + " ")
				.append((name == null ? "/\\null" : name) + BDPos.NAMEMARK);
		if (data.size() > 0)
		{
			for (String[] o : data)
			{
				for (int i = 0; i < o.length; i++)
				{
					str.append(o[i]).append("&");
				}
				// The "&" after a row's last cell becomes that row's newline, and after the loop
				// the final newline is removed.
				str.setCharAt(str.length() - 1, BDPos.RN.charAt(0));
			}
			str.deleteCharAt(str.length() - 1);
			str.trimToSize();
			return str.toString();
		} else
		{
			// With no rows, even the header is left out.
			return "";
		}
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		this.clean();
		data = null;
		this.name = null;
	}
	
	public boolean isNull()
	{
		return data == null;
	}
	
	public boolean isEmpty()
	{
		return isNull() || data.isEmpty();
	}
	
	public void clean()
	{
		if (data != null)
		{
			data.clear();
		}
	}
	
	public void free()
	{
		clean();
		this.name = null;
	}
	
	public void close()
	{
		free();
		data = null;
	}
}
