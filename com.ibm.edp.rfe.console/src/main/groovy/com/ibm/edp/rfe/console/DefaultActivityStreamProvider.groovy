/*
 * Binds console activity streams directly to the process's standard input, output and error
 * streams, and discards every action event it is given.
 */
package com.ibm.edp.rfe.console

import com.ibm.edp.console.activity.ActionEvent
import com.ibm.edp.console.activity.IActivityStreamProvider

class DefaultActivityStreamProvider implements IActivityStreamProvider {

    @Override
    InputStream getInputStream() throws IOException {return System.in}

    @Override
    PrintStream getOutputStream() throws IOException {return System.out}

    /**
     * Each call returns the shared process-wide error stream, so anything written here mixes with
     * other System.err output.
     */
    PrintStream getErrorStream() throws IOException {return System.err}

    // Events are ignored by the default provider
    @Override
    void onEvent(ActionEvent event) {}
}
