/*
 * Exercises the BDPos tree through JUnit: parsing text into classes, instructs and fields, lookup
 * by name, writing text back, building and editing in code, copying, releasing and serializing.
 * The shared TEXT fixture marks classes with ###, instructs with ## and fields with #. Within a
 * field, & separates values and a newline starts a new row. Name lists are sorted before
 * comparison, so the tests do not depend on the order listname returns.
 */
package ralvivan.nulll.bdpos;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * BDPos 各项功能的测试
 */
public class BDPosTest
{
	/**
	 * 测试用的文档
	 */
	private static final String TEXT = "head ### a: ## x: # one:1&2&3 # two:p&q\nr ### b: ## y: # f:v";
	
	/**
	 * 按名称排序的名称表
	 *
	 * @param names 名称表
	 *
	 * @return 排序后的名称表
	 */
	private static String[] sorted(String[] names)
	{
		// Sorts in place and returns the same array, so it can be used inside an assertion.
		Arrays.sort(names);
		return names;
	}
	
	/**
	 * 解析并读取文档
	 */
	@Test
	public void parseAndRead()
	{
		BDPos pos = new BDPos(TEXT);
		assertArrayEquals(new String[] {"a", "b"}, sorted(pos.listname()));
		Instruct x = pos.getClass("a").getInstruct("x");
		assertArrayEquals(new String[] {"one", "two"}, sorted(x.listname()));
		assertArrayEquals(new String[] {"1", "2", "3"}, (String[]) x.getPostField("one").getField());
		assertFalse(x.getPostField("one").isMore());
		// The newline in p&q\nr splits the field into two rows, [p, q] and [r], so getField gives
		// nested arrays and isMore is true.
		assertArrayEquals(new Object[] {new String[] {"p", "q"}, new String[] {"r"}}, (Object[]) x.getPostField("two").getField());
		assertTrue(x.getPostField("two").isMore());
		// Text before the first ### marker, here head, does not become a class, so looking it up
		// gives null, the same as the absent c.
		assertNull(pos.getClass("head"));
		assertNull(pos.getClass("c"));
		assertNull(x.getPostField("three"));
		// A PosClass can also be parsed alone from text that starts at the ## level.
		assertArrayEquals(new String[] {"v"}, (String[]) new PosClass(" ## y: # f:v").getInstruct("y").getPostField("f").getField());
	}
	
	/**
	 * 无名元素按顺序存入无名表, /\null 存入null名称下, 并照样写回
	 */
	@Test
	public void unnamedAndSpecial()
	{
		// An empty name before the colon puts the element in the unnamed list in order, while the
		// /\null spelling stores it under the null name. The last ### : opens a second unnamed
		// class with nothing in it.
		BDPos pos = new BDPos(" ### : ## : # :1 # :2 ## /\\null: # /\\null:s ### /\\null: ### :");
		PosClass[] classes = pos.listClass();
		assertEquals(2, classes.length);
		assertNotNull(pos.getClass(null));
		assertArrayEquals(new String[] {null}, pos.listname());
		Instruct unnamed = classes[0].listinstruct()[0];
		assertEquals("1", ((String[]) unnamed.listField()[0].getField())[0]);
		assertEquals("2", ((String[]) unnamed.listField()[1].getField())[0]);
		assertEquals("s", ((String[]) classes[0].getInstruct(null).getPostField(null).getField())[0]);
		assertTrue(classes[1].isEmpty());
		// On output, named entries, including the null-named ones, are written before unnamed ones
		// at each level, so the order differs from the input.
		assertEquals(" ### /\\null: ### : ## /\\null: # /\\null:s ## : # :1 # :2 ### :", pos.toString());
	}
	
	/**
	 * 写出的文本可以读回同样的文本
	 */
	@Test
	public void writeBack()
	{
		// The field g adds an empty value between && and a trailing & after a row break, so the
		// round trip also covers empty values.
		String text = new BDPos(TEXT + " # g:a&&b\nc&").toString();
		assertEquals(text, new BDPos(text).toString());
		assertEquals(" # g:a&&b\nc&", new BDPos(text).getClass("b").getInstruct("y").getPostField("g").toString());
	}
	
	/**
	 * 空元素后面的元素不会被吞掉, 写出的文本可以读回
	 */
	@Test
	public void writeBackEmptyElement()
	{
		PosClass empty = new PosClass();
		empty.name = "e";
		// The empty class e has no instructs. Reading the written text back must still find z
		// after it.
		BDPos pos = new BDPos(" ### z: ## i: # f:v").putClass(empty);
		BDPos back = new BDPos(pos.toString());
		assertArrayEquals(new String[] {"e", "z"}, sorted(back.listname()));
		assertEquals(pos.toString(), back.toString());
		// The empty field a must not swallow b, which is still parsed as its own field.
		Instruct i = new BDPos(" ### k: ## i: # a: # b:1").getClass("k").getInstruct("i");
		assertTrue(i.getPostField("a").isEmpty());
		assertArrayEquals(new String[] {"1"}, (String[]) i.getPostField("b").getField());
	}
	
	/**
	 * 用代码构建和修改文档
	 */
	@Test
	public void buildAndEdit()
	{
		PostField f = new PostField().loadArray(new String[] {"a", "b"});
		f.name = "f";
		// The bare string x among the rows is expected to be left out, leaving two rows.
		PostField g = new PostField().loadArray(new Object[] {new String[] {"c"}, "x", new String[] {"d", "e"}});
		g.name = "g";
		assertEquals(2, ((Object[]) g.getField()).length);
		// null entries in the arrays given to loadingArray and loadArray are expected to be
		// skipped, since the written text holds only c, i and f.
		Instruct i = new Instruct().loadingArray(new PostField[] {f, null, g});
		i.name = "i";
		PosClass c = new PosClass().loadArray(new Instruct[] {null, i});
		c.name = "c";
		BDPos pos = new BDPos().loadArray(new PosClass[] {c, null});
		// Deleting returns the removed field the first time, and null once it is gone.
		assertSame(g, i.deletePostField("g"));
		assertNull(i.deletePostField("g"));
		assertEquals(" ### c: ## i: # f:a&b", pos.toString());
		// With an empty name, g is written as an unnamed field with the prefix # : and rows c and
		// d&e.
		g.name = "";
		i.putPostField(g);
		assertEquals(" ### c: ## i: # f:a&b # :c\nd&e", pos.toString());
		assertSame(i, c.deleteInstruct("i"));
		assertSame(c, pos.deleteClass("c"));
		assertTrue(pos.isEmpty());
	}
	
	/**
	 * 复制出的对象有自己的表和子对象, 释放复制品不影响原对象
	 *
	 * @throws Exception 复制失败
	 */
	@Test
	public void copy() throws Exception
	{
		BDPos pos = new BDPos(TEXT);
		// Edits on each copy must not reach the original, which is checked through names and full
		// text.
		BDPos posCopy = (BDPos) pos.clone();
		posCopy.deleteClass("a");
		PosClass a = pos.getClass("a");
		PosClass aCopy = (PosClass) a.clone();
		aCopy.deleteInstruct("x");
		assertEquals("a", aCopy.name);
		assertArrayEquals(new String[] {"a", "b"}, sorted(pos.listname()));
		assertArrayEquals(new String[] {"x"}, a.listname());
		assertEquals(new BDPos(TEXT).toString(), pos.toString());
		// Freeing or closing a copy must leave the original's children usable.
		posCopy.free();
		((PosClass) a.clone()).close();
		assertEquals(new BDPos(TEXT).toString(), pos.toString());
	}
	
	/**
	 * 清空, 释放和关闭
	 */
	@Test
	public void release()
	{
		BDPos pos = new BDPos(TEXT);
		PosClass a = pos.getClass("a");
		Instruct x = a.getInstruct("x");
		PostField one = x.getPostField("one");
		PosClass b = pos.getClass("b");
		// clean empties b but keeps it open. free on pos closes children such as a and one but
		// keeps pos open until close.
		b.clean();
		assertTrue(b.isEmpty());
		assertFalse(b.isNull());
		pos.free();
		assertTrue(pos.isEmpty());
		assertFalse(pos.isNull());
		assertTrue(a.isNull());
		assertTrue(one.isNull());
		pos.close();
		assertTrue(pos.isNull());
		// Each call runs on a closed object and must throw IllegalStateException with the
		// library's closed message.
		for (Runnable call : new Runnable[] {a::toString, x::listname, one::getField, pos::listClass})
		{
			try
			{
				call.run();
				fail("closed object was used");
			} catch (IllegalStateException e)
			{
				assertEquals("该对象已被关闭", e.getMessage());
			}
		}
	}
	
	/**
	 * 序列化后读回同样的文档
	 *
	 * @throws Exception 序列化失败
	 */
	@Test
	public void serialize() throws Exception
	{
		BDPos pos = new BDPos(TEXT);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the output stream before reading flushes every byte into the buffer.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes))
		{
			out.writeObject(pos);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())))
		{
			assertEquals(pos.toString(), ((BDPos) in.readObject()).toString());
		}
	}
}
