package ralvivan.nulll.bdpos;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * BDPos 各项功能的测试
 */
public class BDPosTest
{
	/**
	 * 空元素后面的元素不会被吞掉, 写出的文本可以读回
	 */
	@Test
	public void writeBackEmptyElement()
	{
		PosClass empty = new PosClass();
		empty.name = "e";
		BDPos pos = new BDPos(" ### z: ## i: # f:v").putClass(empty);
		BDPos back = new BDPos(pos.toString());
		String[] names = back.listname();
		Arrays.sort(names);
		assertArrayEquals(new String[] {"e", "z"}, names);
		assertEquals(pos.toString(), back.toString());
		Instruct i = new BDPos(" ### k: ## i: # a: # b:1").getClass("k").getInstruct("i");
		assertTrue(i.getPostField("a").isEmpty());
		assertArrayEquals(new String[] {"1"}, (String[]) i.getPostField("b").getField());
	}
}
