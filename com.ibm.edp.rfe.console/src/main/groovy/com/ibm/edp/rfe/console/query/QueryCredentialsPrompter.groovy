/*
 * Limits how often the credentials query runs for one session, passing each allowed run to the
 * shared QueryRuntime instance.
 */
package com.ibm.edp.rfe.console.query

class QueryCredentialsPrompter {
  def session
  def tries
  QueryCredentialsPrompter(session, tries = 3) {
    this.session = session
    this.tries = tries
  }
  // Prompts for credentials while attempts remain; each call uses up one attempt
  def run(inputValues) {
    // The count is read before it is decremented, so with the default of 3, calls one to three run
    // the query and the fourth and every later call see 0 or less and return null.
    def tries = this.tries
    this.tries = tries.previous()
    if (tries > 0) {
      return QueryRuntime.getInstance().run(session, QueryDefinition.QUERY_COMMAND_CREDENTIALS, inputValues)
    } else {
      return null
    }
  }
}
