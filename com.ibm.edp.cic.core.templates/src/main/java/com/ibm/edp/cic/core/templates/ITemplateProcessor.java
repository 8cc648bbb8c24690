package com.ibm.edp.cic.core.templates;

/**
 * <p>
 * 
 * Describes the contract that must be implemented by 
 * a template processor.
 * 
 * <p>
 *
 */
public interface ITemplateProcessor extends IDisposable {

	/**
	 * Returns the current template context.
	 *  
	 * @return the current template context
	 */
	public ITemplateContext getTemplateContext();
	
	/**
	 * Registers a context with the processor.
	 * 
	 * @param ctx the context to register
	 */
	public void setTemplateContext( ITemplateContext ctx );
	
	/**
	 * 
	 * Processes the template resources specified within the context
	 * with respected to the current component information also referenced
	 * within the context.
	 * 
	 */
	public abstract void processTemplates() throws Exception;
	
}
