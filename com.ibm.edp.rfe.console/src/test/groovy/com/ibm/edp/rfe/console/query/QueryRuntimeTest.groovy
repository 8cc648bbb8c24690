/*
 * Checks that the single value q is repeated to the three-item length of the longest list, and
 * that the size reported is 3.
 */
package com.ibm.edp.rfe.console.query

import org.junit.Test

import static org.junit.Assert.assertEquals

class QueryRuntimeTest {

	@Test
	void dependencyValuesAreRepeatedToTheLongestList() {
		def map = QueryRuntime.getDepValues(['a', 'b'], [a: ['x', 'y', 'z'], b: 'q'])
		assertEquals([a: ['x', 'y', 'z'], b: ['q', 'q', 'q']], map)
		assertEquals(3, QueryRuntime.getDepValuesSize(map))
	}
}
