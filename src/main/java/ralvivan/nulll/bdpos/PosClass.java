/*
 * A named group of Instruct objects, the middle level between BDPos and Instruct. loadClass splits
 * its text on " ##", builds an Instruct from each piece and files it by name: empty names go to
 * the ordered list and all others go to the map. toString writes a " ### name:" header followed by
 * each Instruct's own text, which is the form BDPos.loadPost reads back.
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
 * # 语句类
 */
@NoSynchronized
public class PosClass extends NoName<Instruct> implements CanEmpty, Serializable
{
	
	/**
	 * 类序列化码
	 */
	private static final long serialVersionUID = -931209681105588041L;
	
	/**
	 * Set by the owner after construction; an empty value marks the object as unnamed, and null is
	 * written as "/\null".
	 */
	@Nullable
	public String name;
	
	/**
	 * 携带字符串初始化
	 *
	 * @param classpost 携带字符串
	 */
	public PosClass(@Nullable String classpost)
	{
		this();
		loadClass(classpost);
	}
	
	/**
	 * 无参初始化
	 */
	public PosClass() {super();}
	
	/**
	 * 装载类语句
	 *
	 * @param classpost 语句
	 */
	@NotNull
	public PosClass loadClass(@Nullable String classpost)
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		if (classpost != null && !classpost.isEmpty())
		{
			StringBuilder pos = new StringBuilder(classpost);
			// Relies on BDPos.passPost having removed the " ###" markers, since " ##" also matches
			// the start of " ###"; the " #" markers stay inside each piece for Instruct to split.
			BDPos.passPost(pos, " " + BDPos.CLASS + BDPos.CLASS, (n, d) ->
			{
				Instruct ins = new Instruct(d);
				ins.name = n;
				this.putInstruct(ins);
			});
		}
		return this;
	}
	
	
	/**
	 * 装载对象语句
	 *
	 * @param s 对象语句类数组
	 */
	@NotNull
	public PosClass loadArray(@NotNull Instruct[] s)
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		for (int i = 0; i < s.length; i++)
		{
			if (s[i] != null)
			{
				this.putInstruct(s[i]);
			}
		}
		return this;
	}
	
	/**
	 * 对象存入类
	 *
	 * @param u 对象类
	 */
	@NotNull
	public PosClass putInstruct(@NotNull Instruct u)
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		// Null or non-empty names replace any entry with the same key; an empty name appends to
		// the list.
		if (u.name == null || !u.name.equals(""))
		{
			hashMap.put(u.name, u);
		} else
		{
			u.name = u.name.intern();
			nullOb.addLast(u);
		}
		return this;
	}
	
	/**
	 * 获取有名对象
	 *
	 * @param name 对象名字
	 *
	 * @return 对象
	 */
	@Nullable
	public Instruct getInstruct(@Nullable String name)
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		return hashMap.get(name);
	}
	
	/**
	 * 删除对象(只能直接删除有名对象)<br>
	 * 需指定名称
	 *
	 * @param name 对象名
	 *
	 * @return 被删除的对象
	 */
	@Nullable
	public Instruct deleteInstruct(@Nullable String name)
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		// Unnamed objects are not in the map, so only named ones can be removed.
		return hashMap.remove(name);
	}
	
	
	@Override
	@NotNull
	public Object clone() throws CloneNotSupportedException
	{
		// NoName.clone clones each Instruct, and the name is copied as well.
		PosClass posClass = (PosClass) super.clone();
		posClass.name = name;
		return posClass;
	}
	
	@NotNull
	@Override
	public String toString()
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		// Named Instructs follow in HashMap order and unnamed ones come after them, so load order
		// is not kept for named entries.
		StringBuilder str = new StringBuilder(" " + BDPos.CLASS + BDPos.CLASS + BDPos.CLASS + " ")
				.append((name == null ? "/\\null" : name) + BDPos.NAMEMARK);
		if (hashMap.size() > 0)
		{
			Set<Entry<String, Instruct>> set = hashMap.entrySet();
			Iterator<Entry<String, Instruct>> iterator = set.iterator();
			while (iterator.hasNext())
			{
				Entry<String, Instruct> s = iterator.next();
				if (s.getValue() != null)
				{
					str.append(s.getValue().toString());
				}
			}
		}
		if (nullOb.size() > 0)
		{
			ListIterator<Instruct> iterator = nullOb.listIterator();
			while (iterator.hasNext())
			{
				Instruct instruct = iterator.next();
				if (instruct != null)
				{
					str.append(instruct.toString());
				}
			}
		}
		str.trimToSize();
		return str.toString();
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		this.name = null;
	}
	
	@Override
	public void free()
	{
		// Closes every Instruct through NoName.free, then drops the name.
		super.free();
		this.name = null;
	}
	
	/**
	 * 获取所有无名对象数组
	 */
	@NotNull
	public Instruct[] listinstruct()
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		Instruct[] ins = new Instruct[nullOb.size()];
		nullOb.toArray(ins);
		return ins;
	}
}
