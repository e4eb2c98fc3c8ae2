/*
 * Single-method contract for a batch step whose process call may throw any exception.
 */
package com.dratetia.appraise.proc;

public interface Procedure {
	void process() throws Exception;
}
