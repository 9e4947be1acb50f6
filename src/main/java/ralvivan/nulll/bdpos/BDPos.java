/*
 * Holds the top level of a nested text format: pieces marked " ###" become PosClass objects, which
 * split on " ##" into Instruct objects, which split on " #" into PostField tables. Pieces with an
 * empty name go to the inherited ordered list, and all others go into the name-keyed map. passPost
 * is the splitter shared by these levels. toString writes the same marker form back, so loadPost
 * can read its output again.
 */
package ralvivan.nulll.bdpos;

import com.sun.istack.internal.NotNull;
import com.sun.istack.internal.Nullable;

import ralvivan.nulll.pdfunctionlibrary.Annotations.NoSynchronized;
import ralvivan.nulll.pdfunctionlibrary.lang.CanEmpty;
import ralvivan.nulll.pdfunctionlibrary.lang.Cleanable;

import java.io.Serializable;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * # 主类语句
 * 该类使用前请确认已经使用了 loadPost()/loadArray() 来装载数据
 */
@NoSynchronized
public class BDPos extends NoName<PosClass> implements CanEmpty, Serializable
{
	
	/**
	 * 类序列化码
	 */
	private static final long serialVersionUID = 6617677539128680761L;
	/**
	 * 头语句类
	 */
	public static final String CLASS = "#";
	/**
	 * 回车
	 */
	public static final String RN = "\n";
	/**
	 * 命名码
	 */
	public static final String NAMEMARK = ":";
	
	
	/**
	 * 携带字符串初始化该对象
	 *
	 * @param post 字符串
	 */
	public BDPos(@Nullable String post)
	{
		this();
		// Runs after this() so the stores from NoName exist before the text is parsed.
		loadPost(post);
	}
	
	/**
	 * 初始化
	 */
	public BDPos() {super();}
	
	/**
	 * 装载语句
	 *
	 * @param classpost 语句
	 */
	@NotNull
	public BDPos loadPost(@Nullable String classpost)
	{
		// Every accessor here first hands a fixed message and both stores to Cleanable.checkClose;
		// close() sets those stores to null.
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		if (classpost != null && !classpost.isEmpty())
		{
			StringBuilder pos = new StringBuilder(classpost);
			// Text before the first marker is ignored; each piece body, still holding its " ##"
			// markers, is parsed by a new PosClass.
			passPost(pos, " " + CLASS + CLASS + CLASS, (n, d) ->
			{
				PosClass posClass = new PosClass(d);
				posClass.name = n;
				this.putClass(posClass);
			});
		}
		return this;
	}
	
	/**
	 * 装载语句类
	 *
	 * @param ps 语句类
	 */
	@NotNull
	public BDPos loadArray(@NotNull PosClass[] ps)
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		for (int i = 0; i < ps.length; i++)
		{
			PosClass p;
			if ((p = ps[i]) != null)
			{
				this.putClass(p);
			}
		}
		return this;
	}
	
	/**
	 * 添加语类对象
	 *
	 * @param posClass 语类对象
	 */
	@NotNull
	public BDPos putClass(@NotNull PosClass posClass)
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		// An empty name means unnamed and is appended to the list; a null or non-empty name is a
		// map key, so a later piece with the same name replaces the earlier one.
		if (posClass.name == null || !posClass.name.equals(""))
		{
			hashMap.put(posClass.name, posClass);
		} else
		{
			posClass.name = posClass.name.intern();
			nullOb.addLast(posClass);
		}
		return this;
	}
	
	/**
	 * 获取语类对象
	 *
	 * @param name 如果该类是一般类<br>则需要对应的名字<br>如果是特殊类则传入null
	 *
	 * @return 语类对象
	 */
	@Nullable
	public PosClass getClass(@Nullable String name)
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		// Only the map is searched; null finds a piece that was written with the "/\null" header.
		return hashMap.get(name);
	}
	
	/**
	 * 删除语类对象
	 *
	 * @param name 需要删除的类名称
	 */
	@Nullable
	public PosClass deleteClass(@Nullable String name)
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		// Unnamed pieces are not in the map and cannot be removed here.
		return hashMap.remove(name);
	}
	
	/**
	 * 获取所有无名语类对象数组
	 *
	 * @return 对象数组
	 */
	@NotNull
	public PosClass[] listClass()
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		PosClass[] ps = new PosClass[nullOb.size()];
		nullOb.toArray(ps);
		return ps;
	}
	
	@Override
	@NotNull
	public String toString()
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		StringBuilder str = new StringBuilder();
		// Named pieces come out in HashMap order, then unnamed ones in insertion order; no
		// separator is needed because every PosClass string starts with its own marker.
		if (hashMap.size() > 0)
		{
			Set<Entry<String, PosClass>> set = hashMap.entrySet();
			Iterator<Entry<String, PosClass>> iterator = set.iterator();
			while (iterator.hasNext())
			{
				Entry<String, PosClass> s = iterator.next();
				if (s.getValue() != null)
				{
					str.append(s.getValue().toString());
				}
			}
		}
		if (nullOb.size() > 0)
		{
			ListIterator<PosClass> iterator = nullOb.listIterator();
			while (iterator.hasNext())
			{
				PosClass p = iterator.next();
				if (p != null)
				{
					str.append(p.toString());
				}
			}
		}
		return str.toString();
	}
	
	
	/**
	 * 被passPost调用的方法
	 * 内部类,作关联方法
	 */
	interface PutData
	{
		void put(@Nullable String name, @NotNull String data);
	}
	
	/**
	 * 处理语句方法(此方法为内部使用)
	 *
	 * @param post     语句
	 * @param markChar 队码
	 * @param putData  处理方法
	 */
	static void passPost(@NotNull StringBuilder post, @NotNull String markChar, @NotNull PutData putData)
	{
		// Example with marker " ###" and post " ### a:x ### b:y": the marker at 0 is removed, name
		// "a" and body "x" are read and cut out, leaving " ### b:y", which yields ("b", "y") on
		// the next pass. Because each piece is deleted, the search resumes at the same mark.
		int mark = 0, namemark, length = markChar.length(), end;
		String name = "".intern(), data;
		while ((mark = post.indexOf(markChar, mark)) != -1)
		{
			post.delete(mark, mark + length);
			name = "".intern();
			// The name is the trimmed text before the first ":" found from here on; if there is no
			// ":", the name stays empty.
			if ((namemark = post.indexOf(NAMEMARK, mark)) != -1)
			{
				name = post.substring(mark, namemark).trim();
				post.delete(mark, namemark + 1);
			}
			// Undoes toString, which writes a null name as this literal.
			if (name.equals("/\\null"))
			{
				name = null;
			}
			//region 取语句
			if ((end = post.indexOf(markChar, mark)) == -1)
			{
				data = post.substring(mark);
				post.delete(mark, post.length());
			} else
			{
				data = post.substring(mark, end);
				post.delete(mark, end);
			}
			//endregion
			post.trimToSize();
			putData.put(name, data);
		}
	}
	
}
