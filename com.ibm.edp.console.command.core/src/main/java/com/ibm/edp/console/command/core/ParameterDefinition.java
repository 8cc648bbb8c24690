package com.ibm.edp.console.command.core;

import java.util.List;

/**
 * A parameter that a command definition declares: its name, description, datatype, whether it is
 * optional, and the values it may take.
 */
public class ParameterDefinition
{
    protected String name;
    protected String description;
    protected String datatype;
    protected boolean optional;
    protected List<String> values;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDatatype()
    {
        return datatype;
    }

    public void setDatatype(String datatype)
    {
        this.datatype = datatype;
    }

    public boolean isOptional()
    {
        return optional;
    }

    public void setOptional(boolean optional)
    {
        this.optional = optional;
    }

    public void setValues(List<String> values)
    {
        this.values = values;
    }

    /**
     * The values that the parameter may take in the given session.
     */
    public List<String> getValues(ICommandSession session)
    {
        return values;
    }
}
