/*
 * A named group of PostField entries, parsed from text split on " #" and written back under a " ##
 * name:" header. Fields with an empty name are kept in order in the inherited list and all others
 * go in the map, so toString writes named fields first and unnamed ones after. The name field is
 * set by the owner after construction, as PosClass.loadClass does, and free() clears it.
 */
package ralvivan.nulll.bdpos;

import com.sun.istack.internal.NotNull;
import com.sun.istack.internal.Nullable;

import ralvivan.nulll.pdfunctionlibrary.Annotations.NoSynchronized;
import ralvivan.nulll.pdfunctionlibrary.lang.CanEmpty;
import ralvivan.nulll.pdfunctionlibrary.lang.Cleanable;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * # 对象语句
 */
@NoSynchronized
public class Instruct extends NoName<PostField> implements CanEmpty, Serializable, Cloneable
{
	
	/**
	 * 类序列化码
	 */
	private static final long serialVersionUID = 1145513734157703L;
	/**
	 * 该类的名称<br>
	 * 如果一般类则需要对应名称<br>
	 * 特殊类则为null
	 */
	@Nullable
	public String name;
	
	
	/**
	 * 携带字符串初始化
	 *
	 * @param classpost 携带字符串
	 */
	public Instruct(@Nullable String classpost)
	{
		this();
		loading(classpost);
	}
	
	/**
	 * 无参初始化
	 */
	public Instruct() {super();}
	
	/**
	 * 装载类语句
	 *
	 * @param classpost 语句
	 */
	@NotNull
	public Instruct loading(@Nullable String classpost)
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		if (classpost != null && !classpost.isEmpty())
		{
			StringBuilder str = new StringBuilder(classpost);
			// Each " #" piece becomes a PostField that splits its own body into rows and cells;
			// the piece name is assigned only after that parse.
			BDPos.passPost(str, " " + BDPos.CLASS, (n, d) ->
			{
				PostField field = new PostField(d);
				field.name = n;
				this.putPostField(field);
			});
		}
		return this;
	}
	
	/**
	 * 装载对象字段
	 *
	 * @param s 对象字段类数组
	 */
	@NotNull
	public Instruct loadingArray(@NotNull PostField[] s)
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		for (int i = 0; i < s.length; i++)
		{
			if (s[i] != null)
			{
				this.putPostField(s[i]);
			}
		}
		return this;
	}
	
	/**
	 * 字段数据存入类
	 *
	 * @param u 对象字段类
	 */
	@NotNull
	public Instruct putPostField(@NotNull PostField u)
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		// Same rule as BDPos.putClass: an empty name goes to the list, while null or other names
		// overwrite any entry under that key.
		if (u.name == null || !u.name.equals(""))
		{
			hashMap.put(u.name, u);
		} else
		{
			u.name = u.name.intern();
			nullOb.add(u);
		}
		return this;
	}
	
	/**
	 * 获取有名字段数据对象
	 *
	 * @param name 字段名
	 *
	 * @return 字段对象
	 */
	@Nullable
	public PostField getPostField(@Nullable String name)
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		return hashMap.get(name);
	}
	
	/**
	 * 删除字段数据对象(只能直接删除有名字段)<br>
	 * 需指定名称
	 *
	 * @param name 字段名
	 *
	 * @return 字段对象
	 */
	@Nullable
	public PostField deletePostField(@Nullable String name)
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		// Only named fields can be removed this way; unnamed ones are reached through listField or
		// getNullClass.
		return hashMap.remove(name);
	}
	
	
	/**
	 * 获取所有无名字段对象数组
	 *
	 * @return 对象数组
	 */
	@NotNull
	public PostField[] listField()
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		PostField[] ps = new PostField[nullOb.size()];
		nullOb.toArray(ps);
		return ps;
	}
	
	@Override
	@NotNull
	public Object clone() throws CloneNotSupportedException
	{
		// NoName.clone already gives the copy its own field objects, so only the name is set here.
		Instruct instruct = (Instruct) super.clone();
		instruct.name = name;
		return instruct;
	}
	
	@NotNull
	@Override
	public String toString()
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		// A null name is written as "/\null" so passPost can restore it. Each field adds its own "
		// # " header, and a field with no rows writes nothing, so it is gone after a reload.
		StringBuilder str = new StringBuilder(" " + BDPos.CLASS + BDPos.CLASS + " ")
				.append((name == null ? "/\\null" : name) + BDPos.NAMEMARK);
		if (hashMap.size() > 0)
		{
			Set<Entry<String, PostField>> set = hashMap.entrySet();
			Iterator<Entry<String, PostField>> iterator = set.iterator();
			while (iterator.hasNext())
			{
				Entry<String, PostField> s = iterator.next();
				if (s.getValue() != null)
				{
					str.append(s.getValue().toString());
				}
			}
		}
		if (nullOb.size() > 0)
		{
			for (int i = 0; i < nullOb.size(); i++)
			{
				if (nullOb.get(i) != null)
				{
					str.append(nullOb.get(i).toString());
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
		// NoName.free closes every field and clears both stores before the name is dropped.
		super.free();
		this.name = null;
	}
}
