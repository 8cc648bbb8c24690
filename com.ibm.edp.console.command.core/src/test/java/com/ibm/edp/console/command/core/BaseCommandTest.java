/*
 * Checks that a minimal BaseCommand subclass, whose invoke only returns OK, returns itself when
 * adapted to ICommand.
 */
package com.ibm.edp.console.command.core;

import static org.junit.Assert.assertSame;

import com.ibm.edp.console.activity.ActionStatus;

import org.junit.Test;

public class BaseCommandTest {

	@Test
	public void aCommandAdaptsToICommand() {
		ICommand cmd = new BaseCommand() {
			public ActionStatus invoke(ICommandSession session, ICommandOptions options) {
				return ActionStatus.OK_STATUS;
			}
		};
		assertSame(cmd, cmd.getAdapter(ICommand.class));
	}
}
