/*
 * Drives a console from a test by writing keystrokes into a pipe that the console reads as its
 * input, then blocking the caller until console events report that the input was handled.
 * doCommand and doHint type text and then Enter or Tab through the shared ConsoleInput. block
 * waits on its SynchronousQueue for up to CONSOLE_INPUT_TIMEOUT seconds. onEvent, called as
 * console events arrive, collects output lines as results and calls unblock when a command
 * completes, a command session starts, completion candidates arrive or a direct read happens.
 * ConsoleInput guards its text, sessions and results with one lock because both sides touch them.
 */
package com.ibm.edp.rfe.console

import com.ibm.edp.console.activity.ActionEvent
import com.ibm.edp.console.core.ConsoleConsts
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

class TestActivityStreamProvider extends DefaultActivityStreamProvider {
    /**
     * Seconds; it is the poll limit in ConsoleInput.block, and block treats an elapsed wait at or
     * above it as a timeout.
     */
    static final CONSOLE_INPUT_TIMEOUT = 120
    def lineSeparator = System.getProperty("line.separator")
    /**
     * Holds inputs that are currently waiting; block appends one and unblock removes every entry
     * equal to it.
     */
    def inputQueue = []
    def inputObj
    def inputStream
    def printStream

    TestActivityStreamProvider() {
        super()
        inputObj = new ConsoleInput()
        // Bytes printed to printStream come out of inputStream, which the console gets from
        // getInputStream; the pipe must be connected before anything is written to it.
        inputStream = new PipedInputStream()
        def writeStream = new PipedOutputStream()
        inputStream.connect(writeStream)
        printStream = new PrintStream(writeStream)
    }


    @Override
    InputStream getInputStream() throws IOException {
        return inputStream
    }

    @Override
    void onEvent(ActionEvent event) {
        switch (event.getId()) {
            case ConsoleConsts.EVENT_ON_INPUT:
                // New input starts with an empty result list, so results reflect only the latest
                // keystrokes.
                inputObj.resetResult()
                break
            case ConsoleConsts.EVENT_ON_COMPLETION:
                onCompletion(event)
                break
            case ConsoleConsts.EVENT_ON_READ_DIRECT:
                unblock(inputObj)
                break
            case ConsoleConsts.EVENT_ON_OUTPUT:
                break
            case ConsoleConsts.EVENT_ON_PROMPT_OUTPUT:
                break
            case ConsoleConsts.EVENT_ERROR_OUTPUT:
                break
            case ConsoleConsts.EVENT_ON_OUTPUT_LN:
                // Only line-ended standard output is kept as a result; the other output events are
                // ignored.
                inputObj.addResult(event.getData())
                break
            case ConsoleConsts.EVENT_ERROR_OUTPUT_LN:
                break
            case ConsoleConsts.EVENT_CMD_COMPLETE:
                def cmd = event.getData()
                def cmdOptions = event.getData(ConsoleConsts.PROP_COMMAND_OPTIONS)
                def inputText = inputObj.getInputText()
                def rawInput = cmdOptions.getRawInput()
                def cmdName = cmdOptions.getCommandName()
                // A command with no name ends the wait at once.
                if (cmdName == null) {
                    inputObj.setInputText(null)
                    unblock(inputObj)
                } else {
                    // Comparing GStrings makes two nulls equal, since both render as "null";
                    // session commands are not released here.
                    if (  "${inputText}" == "${rawInput}" && !cmd.isSessionCommand() ) {
                        inputObj.setInputText(null)
                        unblock(inputObj)
                    }
                }
                break
            case ConsoleConsts.EVENT_SESSION_START:
                def session = event.getData()
                inputObj.addSession(session)
                // A session counts as a command session when any of its contexts equals
                // CONSOLE_COMMAND_CONTEXT.
                def isCommandSession = session.getContexts().find { it == ConsoleConsts.CONSOLE_COMMAND_CONTEXT } != null
                if (isCommandSession) {
                    inputObj.setInputText(null)
                    unblock(inputObj)
                }
                break
            case ConsoleConsts.EVENT_SESSION_END:
                def session = event.getData()
                inputObj.removeSession(session)
                break
        }
    }

    def onCompletion(event) {
        def cInfo = event.getData()
        def candidates = cInfo.getCandidates()
        // With input "show co" and candidates ["config","connect"], txt is "co"; at i=2 both have
        // 'n', at i=3 'f' differs from 'n', so "n" is appended giving "show con".
        if (!cInfo.isInteractive() && candidates.size() > 0) {
            def inputTxt = inputObj.getInputText()
            inputTxt = inputTxt ? inputTxt : ""
            def spaceIdx = inputTxt.lastIndexOf(" ")
            def txt = (spaceIdx == -1) ? inputTxt : inputTxt.substring(spaceIdx+1)
            def first = candidates[0]
            def cmpTxt = ''
            // extend the last word by the prefix shared by all candidates
            for ( def i=txt.length(); i<first.length(); i++) {
                def ch = first.charAt(i)
                def chRes = candidates.findAll { 
                    i < it.length() && ch == it.charAt(i)
                }
                // List equality holds only when every candidate matched this character.
                if (candidates == chRes) {
                    cmpTxt += ch
                } else {
                    break
                }
            }
            inputObj.addInputText(cmpTxt)
        }
        // Candidates become results even for interactive completion, and the waiter is released in
        // both cases.
        candidates.each { inputObj.addResult(it) }
        return unblock (inputObj)
    }

    def doCommand(obj) {
        // The text is recorded before typing so EVENT_CMD_COMPLETE can match it against the
        // command's raw input.
        inputObj.setInputText(obj)
        doInput (obj)
        return doEnter()
    }

    def doHint(obj) {
        // The typed text is recorded so onCompletion extends it and EVENT_CMD_COMPLETE can match it.
        inputObj.addInputText(obj)
        doInput (obj)
        return doTab()
    }

    def doInput( obj ) {
        debug "doInput(${obj})"
        inputObj.doInput(obj)
        return inputObj
    }

    def doEnter() {
        debug "doEnter()"
        inputObj.doEnter()
        // Results are read only after the wait, since onEvent fills them while this thread is
        // blocked.
        block(inputObj)
        return inputObj.getResults()
    }

    def doTab() {
        debug "doTab()"
        inputObj.doTab()
        block (inputObj)
        return inputObj.getResults()
    }

    def block(inputObj) {
        def st = System.currentTimeMillis()
        inputQueue.add(inputObj)
        inputObj.block()
        def bt = System.currentTimeMillis() - st
        // Elapsed time is the timeout test because poll returns null instead of throwing when time
        // runs out.
        if ( bt >= (CONSOLE_INPUT_TIMEOUT*1000)) {
            def msg = "Console input (${inputObj.getInputText()}) got unblocked on timeout"
            println msg
            throw new Exception(msg)
        }
        return null
    }

    def unblock(inputObj) {
        inputQueue = inputQueue.findAll { it != inputObj}
        return inputObj.unblock()
    }

    def halt() {
        println "Halt all opened console sessions ..."
        if (inputObj) {
            // The inner halt is true only if it forced some unfinished session to done; Enter is
            // then sent and awaited.
            if (inputObj.halt()) {
                return doEnter()
            }
        }
        return null
    }

    static def debug(obj) {
        println("${obj}")
    }


    class ConsoleInput {
        /**
         * A SynchronousQueue holds nothing, so the put in unblock waits until a block call takes
         * the token.
         */
        def block = new SynchronousQueue()
        def lock = new ReentrantLock()
        def sessions = []
        def inputText
        def tempText
        def results = []
    
        /**
         * No flush is sent here; doEnter and doTab flush after writing their key.
         */
        def doInput(input) {
            resetResult()
            return printStream.print(input)
        }

        def doEnter() {
            resetResult()
            // A carriage return is written as the Enter key.
            printStream.print("\r")
            return printStream.flush()
        }

        def doTab() {
            resetResult()
            printStream.print("\t")
            return printStream.flush()
        }

        def getInputText() {
            lock.lock()
            try {
                return inputText
            } finally {
                lock.unlock()
            }
        }

        def setInputText(input) {
            lock.lock()
            try {
                inputText = input
                return inputText
            } finally {
                lock.unlock()
            }
        }

        def addInputText(input) {
            lock.lock()
            try {
                // Null or empty text is replaced rather than prefixed, so no "null" appears in
                // front.
                inputText = inputText ? "${inputText}${input}" : input
                return inputText
            } finally {
                lock.unlock()
            }
        }

        def addSession(s) {
            lock.lock()
            try {
                return sessions.add(s)
            } finally {
                lock.unlock()
            }    
        }

        def removeSession(s) {
            lock.lock()
            try {
                return sessions.remove(s)
            } finally {
                lock.unlock()                
            }
        }

        def halt() {
            lock.lock()
            try {
                def res = false
                // Every unfinished session is closed with return code 0, and the list is then
                // cleared so none is visited twice.
                sessions.each {
                    if (!it.isDone()) {
                        println ("HALT: ${it}")
                        it.setReturnCode(0)
                        it.setDone()
                        res = true
                    }
                }
                sessions.clear()
                return res
            } finally {
                lock.unlock()
            }
        }

        def getResults() {
            lock.lock()
            try {
                // The copy keeps a later resetResult from emptying the list a caller holds.
                return results.collect() { it } // copy the results out
            } finally {
                lock.unlock()
            }
        }

        def addResult(result) {
            lock.lock()
            try {
                return results.add(result)
            } finally {
                lock.unlock()
            }
        }
        
        def resetResult() { 
            lock.lock()
            try {
                return results.clear()
            } finally {
                lock.unlock()
            }
        }

        /**
         * Joins onto the last entry: ["ab"] with "c" becomes ["abc"]; with no entries the value is
         * added as the first.
         */
        def appendResult(result) {
            lock.lock()
            try {
                def sz = results.size()
                if (sz == 0) {
                    return results.add(result)                    
                } else {
                    def res = results[sz-1] + result
                    results[sz-1] = res
                    return res
                }
            } finally {
                lock.unlock()
            }
        }

        def block() throws InterruptedException {
            // Returns the token on release, or null after the timeout.
            return block.poll(CONSOLE_INPUT_TIMEOUT, TimeUnit.SECONDS)
        }
        
        def unblock() throws InterruptedException {
            return block.put(new Object()) // waits until the blocked side takes it
        }
    }
}
