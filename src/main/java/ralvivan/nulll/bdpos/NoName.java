/*
 * Base for the containers in this package: a HashMap holds children with a name (a null key is
 * allowed) and a LinkedList holds unnamed children. clean() only empties the stores, free() closes
 * each child first, and close() also sets the stores to null, after which isNull() is true.
 */
package ralvivan.nulll.bdpos;

import com.sun.istack.internal.NotNull;
import com.sun.istack.internal.Nullable;

import ralvivan.nulll.pdfunctionlibrary.Annotations.NoSynchronized;
import ralvivan.nulll.pdfunctionlibrary.Processing.CObject;
import ralvivan.nulll.pdfunctionlibrary.lang.CanEmpty;
import ralvivan.nulll.pdfunctionlibrary.lang.Cleanable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 无名对象
 */
@NoSynchronized
abstract class NoName<T extends Cleanable> extends CObject implements Cleanable, CanEmpty
{
	/**
	 * 需要命名的类保存表
	 *
	 * @see HashMap
	 */
	@Nullable
	HashMap<String, T> hashMap;
	/**
	 * 不需要命名的类保存表
	 */
	@Nullable
	LinkedList<T> nullOb;
	
	
	/**
	 * 初始化
	 */
	NoName()
	{
		hashMap = new HashMap<>();
		nullOb = new LinkedList<>();
	}
	
	/**
	 * 获取所有的对象名称<br>
	 * 不包括无名对象
	 *
	 * @return 该对象数据库内所有的对象名称
	 */
	@NotNull
	public String[] listname()
	{
		// May include null when a child was stored under the null name.
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		Set<String> set = hashMap.keySet();
		String[] s = new String[set.size()];
		set.toArray(s);
		return s;
	}
	
	/**
	 * 获取无名对象表<br>
	 * 该对象请不要轻易修改<br>
	 * 请不要轻易通过此打开有名对象表
	 *
	 * @return 无名对象表<br>
	 *
	 * @see LinkedList
	 */
	@NotNull
	public LinkedList<T> getNullClass()
	{
		Cleanable.checkClose("\u8be5\u5bf9\u8c61\u5df2\u88ab\u5173\u95ed", hashMap, nullOb);
		// Returns the live list, so changes made through it affect this object directly.
		return nullOb;
	}
	
	public boolean isNull()
	{
		return hashMap == null || nullOb == null;
	}
	
	public boolean isEmpty()
	{
		return isNull() || hashMap.isEmpty() && nullOb.size() == 0;
	}
	
	@Override
	@NotNull
	public Object clone() throws CloneNotSupportedException
	{
		// The collections are first copied shallowly, then every child is replaced by its own
		// clone; the unnamed list is cleared and refilled so its order is kept.
		NoName b = (NoName) super.clone();
		b.hashMap = hashMap == null ? null : (HashMap) hashMap.clone();
		b.nullOb = nullOb == null ? null : (LinkedList) nullOb.clone();
		//子对象也要复制, 否则释放复制品会关闭原对象的子对象
		if (hashMap != null)
		{
			for (Entry<String, T> entry : hashMap.entrySet())
			{
				b.hashMap.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().clone());
			}
		}
		if (nullOb != null)
		{
			b.nullOb.clear();
			for (T ob : nullOb)
			{
				b.nullOb.add(ob == null ? null : ob.clone());
			}
		}
		return b;
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		// Children are dropped, not closed, when this object is collected.
		this.clean();
		hashMap = null;
		nullOb = null;
	}
	
	public void clean()
	{
		if (hashMap != null)
		{
			hashMap.clear();
		}
		if (nullOb != null)
		{
			nullOb.clear();
		}
	}
	
	public void free()
	{
		if (hashMap != null)
		{
			Iterator<T> iterator = hashMap.values().iterator();
			while (iterator.hasNext())
			{
				T ob = iterator.next();
				if (ob != null)
				{
					ob.close();
				}
			}
		}
		if (nullOb != null)
		{
			ListIterator<T> iterator = nullOb.listIterator();
			while (iterator.hasNext())
			{
				T ob = iterator.next();
				if (ob != null)
				{
					ob.close();
				}
			}
		}
		// The stores are emptied only after every child has been closed.
		clean();
	}
	
	@Override
	public void close()
	{
		// From here on isNull() is true and the accessors receive null stores.
		free();
		hashMap = null;
		nullOb = null;
	}
}
