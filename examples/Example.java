/*
 * Reads the UTF-8 file named by the first argument, parses its text into a BDPos and prints every
 * class, instruct and field as an indented tree, then prints the whole document's text. At each
 * level, elements looked up through listname come first, followed by those returned by listClass,
 * listinstruct or listField.
 */
import ralvivan.nulll.bdpos.BDPos;
import ralvivan.nulll.bdpos.Instruct;
import ralvivan.nulll.bdpos.PosClass;
import ralvivan.nulll.bdpos.PostField;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * 示例: 解析一个 BDPos 文件, 打印它的树和文本
 */
public class Example
{
	/**
	 * 读取参数指定的 UTF-8 文件并打印
	 *
	 * @param args 文件路径
	 *
	 * @throws IOException 读取失败
	 */
	public static void main(String[] args) throws IOException
	{
		// With no argument, args[0] throws ArrayIndexOutOfBoundsException before anything is read.
		BDPos pos = new BDPos(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
		for (String name : pos.listname())
		{
			print(pos.getClass(name));
		}
		for (PosClass posClass : pos.listClass())
		{
			print(posClass);
		}
		System.out.println(pos);
	}
	
	/**
	 * 打印类及其对象
	 *
	 * @param posClass 类
	 */
	private static void print(PosClass posClass)
	{
		System.out.println("class " + posClass.name);
		for (String name : posClass.listname())
		{
			print(posClass.getInstruct(name));
		}
		for (Instruct instruct : posClass.listinstruct())
		{
			print(instruct);
		}
	}
	
	/**
	 * 打印对象及其字段
	 *
	 * @param instruct 对象
	 */
	private static void print(Instruct instruct)
	{
		System.out.println("\tinstruct " + instruct.name);
		for (String name : instruct.listname())
		{
			print(instruct.getPostField(name));
		}
		for (PostField field : instruct.listField())
		{
			print(field);
		}
	}
	
	/**
	 * 打印字段及其数据
	 *
	 * @param field 字段
	 */
	private static void print(PostField field)
	{
		// The cast expects getField to return an object array. A String[] qualifies, so a one-row
		// field prints as a flat list and a multi-row field prints as nested lists.
		System.out.println("\t\tfield " + field.name + " " + Arrays.deepToString((Object[]) field.getField()));
	}
}
