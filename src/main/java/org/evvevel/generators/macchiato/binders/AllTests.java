/*
 * Runs the C, JavaScript, Python and LaTeX generator test classes together as one JUnit suite.
 */
package org.evvevel.generators.macchiato.binders;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
	Gen_C.class,
	Gen_JS.class,
	Gen_Py.class,
	Gen_LaTeX.class
	})
public class AllTests {

}
