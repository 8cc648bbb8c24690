package com.ibm.edp.cic.core.templates;

/**
 * <p>
 *
 * Abstract implementation of an <code>ITemplateProcessor</code>
 * interface. Implements getter and setter methods for the <code>
 * ITemplateContext</code>.
 * <p>
 *
 */
public abstract class AbstractTemplateProcessor implements ITemplateProcessor {
	
	ITemplateContext templateContext = null;
	
	public void setTemplateContext( ITemplateContext ctx ) {
		templateContext = ctx;
	}
	
	public ITemplateContext getTemplateContext() {
		return templateContext;
	}
	
	/**
	 * Disposes the held context and drops the reference, so a second call does nothing.
	 */
	public void dispose() {
		if ( templateContext != null ) {
			templateContext.dispose();
			templateContext = null;
		}
	}
	
	public abstract void processTemplates() throws Exception;
	
}
