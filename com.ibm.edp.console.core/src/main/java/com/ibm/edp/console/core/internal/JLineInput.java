package com.ibm.edp.console.core.internal;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.command.core.ArgumentDefinition;
import com.ibm.edp.console.command.core.BaseInput;
import com.ibm.edp.console.command.core.CommandDefinition;
import com.ibm.edp.console.command.core.ICommandSession;
import com.ibm.edp.console.command.core.IOutput;
import com.ibm.edp.console.command.core.SwitchDefinition;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import jline.ArgumentCompletor;
import jline.Completor;
import jline.ConsoleReader;
import jline.FileNameCompletor;
import jline.NullCompletor;
import jline.SimpleCompletor;

/**
 * Reads input from the console and provides input for auto-completion
 * 
 */
public class JLineInput extends BaseInput
{
    private static final String JLINE_ARGUMENT_SEPARATOR = " ";
    private ConsoleReader reader;
    private StringBuffer lineBuffer = new StringBuffer();

    /**
     * Everything ConsoleReader writes, such as prompts, echo and completion lists, goes through
     * the IOutput. Any failure here, checked or not, surfaces as an unchecked RuntimeException.
     */
    public JLineInput( IOutput output )
    {
        try
        {
            Writer out = new JLineOutputWriter( output );
            this.reader = new ConsoleReader( this.getInputStream(), out );
            this.reader.setBellEnabled( false );
        }
        catch( Throwable t )
        {
            throw new RuntimeException( t );
        }
    }

    public String getProperty( String prop , String defaultValue )
    {
        return System.getProperty( prop, defaultValue );
    }

    public boolean canRead()
    {
        // Always true, so validate relies on session state alone to stop reading.
        return true;
    }

    /**
     * Reads one line and fires it, or buffers it when it ends in a backslash. Example: "copy a \"
     * followed by "b" fires "copy a b" once.
     */
    public void read( ICommandSession session ) throws ActionException
    {
        this.validate( session );
        // A new completor is created for each read and removed in finally. Completors never pile
        // up across reads, and each one sees the current session.
        Completor cmp = new CommandSessionCompletor( session );
        try
        {
            String line;
            String prompt;

            // add completor
            this.reader.addCompletor( cmp );
            prompt = session.getPrompt();
            // readLine returns null at end of input; then nothing fires and any buffered text is
            // kept.
            if( (line = reader.readLine( prompt )) != null )
            {
                // if last character is a backslash, combine until there's no more
                if( line.endsWith( "\\" ) )
                {
                    this.lineBuffer.append( line.substring( 0, line.length() - 1 ) );
                }
                else
                {
                    if( this.lineBuffer.length() > 0 )
                    {
                        // if there are pending chars in buffer, combine.
                        // this happens as last line in set
                        this.lineBuffer.append( line );
                        try
                        {
                            this.fireListeners( 0, this.lineBuffer.toString() );
                        }
                        finally
                        {
                            // The buffer is cleared even when a listener throws, so a failed line
                            // never carries into the next one.
                            this.lineBuffer.setLength( 0 );
                        }
                    }
                    else
                    {
                        // nothing pending, just fire this line
                        this.fireListeners( 0, line );
                    }
                }
            }
        }
        catch( Throwable t )
        {
            // Listener failures are wrapped here as well, not only read errors.
            throw new ActionException( "Failure to read input", t );
        }
        finally
        {
            this.reader.removeCompletor( cmp );
        }
    }

    public String readPasswordDirect( ICommandSession session ) throws ActionException
    {
        return this.readPasswordDirect( session, null );
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.edp.console.command.core.IInput#readPasswordDirect(com.ibm.edp.console.command.core.ICommandSession, java.lang.String)
     */
    public String readPasswordDirect( ICommandSession session, String prompt )
            throws ActionException
    {
        // Each typed character is echoed as '*'.
        return this.readDirect( session, prompt, new Character( '*' ) );
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.edp.console.command.core.IInput#canReadPassword()
     */
    public boolean canReadPassword()
    {
        return true;
    }

    /**
     * This method should only be used for special purposes.
     * 
     * @param prompt
     *            show this prompt to user
     * @param candidates
     *            list of possible input values for auto-completion
     */
    public String readDirect( ICommandSession session, String prompt,
            List<String> candidates) throws ActionException
    {
        return this.readDirect( session, prompt, candidates, false );
    }

    /**
     * This method should only be used for special purposes.
     * 
     * @param prompt
     *            show this prompt to user
     * @param candidates
     *            list of possible input values for auto-completion
     * @param multiple
     *            determines if input is single or multiple values
     */
    public String readDirect( ICommandSession session, String prompt,
            List candidates, boolean multiple ) throws ActionException
    {
        // Only the given candidates complete during this read; with null candidates nothing
        // completes. The previous completors are restored in their old order even when the read
        // fails.
        String line = null;

        // first remove all existing completors
        Completor[] cmps = removeCompletors();

        // now add one to handle our special case
        Completor completor = null;
        if( candidates != null )
        {
            if( multiple )
            {
                completor = new MultipleListCompletor( candidates, true );
            }
            else
            {
                completor = new ListCompletor( candidates, true );
            }
            this.reader.addCompletor( completor );
        }
        try
        {
            line = this.readDirect( session, prompt );
        }
        finally
        {
            if( completor != null )
            {
                this.reader.removeCompletor( completor );
            }
            // now restore completors
            this.addCompletors( cmps );
        }
        return line;
    }

    public String readDirect( ICommandSession session, String prompt )
            throws ActionException
    {
        return this.readDirect( session, prompt, (Character) null );
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.edp.console.command.core.IInput#readDirect(com.ibm.edp.console.command.core.ICommandSession, java.lang.String,
     *      java.lang.Character)
     */
    public String readDirect( ICommandSession session, String prompt, Character mask )
            throws ActionException
    {
        // A session that is done or quitting is rejected before any prompt is shown.
        this.validate( session );

        String line = null;

        try
        {
            // notify listeners that we are changing out completors and readDirect is about to be performed
            this.fireListeners( 2, null );

            // now do the readDirect
            if( prompt == null )
            {
                line = reader.readLine( mask );
            }
            else
            {
                line = reader.readLine( prompt, mask );
            }
        }
        catch( Throwable t )
        {
            throw new ActionException( "Failure to read input direct", t );
        }

        return line;
    }

    private void validate( ICommandSession session ) throws ActionException
    {
        // canRead is always true here, so only the session's done or quit state can fail this
        // check.
        if( this.canRead() && !session.isDone() && !session.getSystemQuit() )
        {
        }
        else
        {
            throw new ActionException( "ICommandSession is invalid" );
        }
    }

    /**
     * dispose resources used by this class
     */
    public void dispose()
    {
        // The reader is dropped; this instance must not read after dispose.
        this.reader = null;
    }

    private void fireCompletion( List candidates, boolean interactive )
    {
        List<String> candidatesCopy = new ArrayList<String>();
        candidatesCopy.addAll( candidates ); // copy to save it from being changed after return by jline

        CompletionInfo cInfo = new CompletionInfo( candidatesCopy, interactive );

        this.fireListeners( 1, cInfo );
    }

    /**
     * Returns what was removed so that addCompletors can put it back in the same order.
     */
    private Completor[] removeCompletors()
    {
        Collection<Completor> list = this.reader.getCompletors();
        Completor[] cmps = toArray( list );
        // now remove all existing completors
        for( int i = 0; i < cmps.length; i++ )
        {
            this.reader.removeCompletor( cmps[ i ] );
        }
        return cmps;
    }

    private void addCompletors( Completor[] cmps )
    {
        for( int i = 0; i < cmps.length; i++ )
        {
            this.reader.addCompletor( cmps[ i ] );
        }
    }

    private Completor[] toArray( Collection<Completor> list )
    {
        Completor[] arr = new Completor[ list.size() ];
        list.toArray( arr );
        return arr;
    }

    abstract class BaseCommandSessionCompletor implements Completor
    {
        private ICommandSession session;

        /**
         * @return the session
         */
        ICommandSession getSession()
        {
            return session;
        }

        BaseCommandSessionCompletor( ICommandSession session )
        {
            this.session = session;
        }
    }

    /**
     * On every completion request, builds one completor per word position, and ArgumentCompletor
     * applies them by index.
     */
    class CommandSessionCompletor extends BaseCommandSessionCompletor
    {

        /**
         * JLine ArgumentCompletor does not know about quoting
         * 
         */
        private ArgumentCompletor.ArgumentDelimiter delim;

        public CommandSessionCompletor( ICommandSession session )
        {
            super( session );
            this.delim = new CommandArgumentDelimiter();
        }

        /**
         * @see jline.Completor#complete(java.lang.String, int, java.util.List)
         */
        public int complete( String buffer, int cursor, List candidates )
        {
            // use the dumb delimiter by default
            ArgumentCompletor.ArgumentList alist = this.delim.delimit( buffer, cursor );

            // we will only do our auto completion in this instance
            int argIndex = alist.getCursorArgumentIndex();
            // A negative index means the cursor is not inside any argument, so nothing is
            // completed.
            if( argIndex < 0 )
            {
                return -1;
            }

            // Positions: 0 is the command name. Each typed word after it is either a switch,
            // followed by one completor per switch argument, or the next positional argument.
            // After those come one more positional, the switch names, and NullCompletor for the
            // rest. Example: "cp -r a b", where -r takes one filename, gives command, switch,
            // filename, first positional.
            String[] args = alist.getArguments();

            // build properly builds our ArgumentList. However, JLine needs
            // the last element to be null so it knows we are not doing
            // a completion when user is in the middle of a quoted arg
            List<Completor> list = new ArrayList();
            // first element is command
            list.add( new CommandCompletor( this.getSession() ) );
            if( args.length > 0 )
            {
                CommandDefinition def = this.getSession().getDefinition( args[ 0 ] );
                if( def != null )
                {
                    // iterate over each part of the arguments on the line, skipping the first (name)
                    Iterator<ArgumentDefinition> argDefIterator = def.argumentIterator();
                    for( int i = 1; i < args.length; i++ )
                    {
                        SwitchDefinition swDef = def.getSwitch( args[ i ] );
                        if( swDef != null )
                        {
                            list.add( new SwitchCompletor( def ) );
                            // add size so we can skip over arguments of the switch
                            List<Completor> swArgCmp = this.createArgumentCompletors( swDef.argumentIterator() );
                            // The words after a switch are taken as its arguments, one per
                            // argument definition, and are skipped.
                            i += swArgCmp.size();
                            list.addAll( swArgCmp );
                        }
                        else if( argDefIterator.hasNext() )
                        {
                            list.add( createArgumentCompletor( argDefIterator.next() ) );
                        }
                    }
                    if( argDefIterator.hasNext() )
                    {
                        // one more completor to handle last keyword typed
                        // if no keyword is typed, currently nothing is done.
                        list.add( createArgumentCompletor( argDefIterator.next() ) );
                    }
                    list.add( new SwitchCompletor( def ) );
                }
                // otherwise allow any characters but
                list.add( new NullCompletor() );
            }
            Completor root = new ArgumentCompletor( toArray( list ), delim );
            int rc = root.complete( buffer, cursor, candidates );
            // Fires after every attempt, whether or not anything matched, with interactive set to
            // false.
            fireCompletion( candidates, false );
            return rc;
        }

        private List<Completor> createArgumentCompletors( Iterator<ArgumentDefinition> iterator )
        {
            List<Completor> list = new ArrayList<Completor>();
            while( iterator.hasNext() )
            {
                ArgumentDefinition adef = iterator.next();
                list.add( this.createArgumentCompletor( adef ) );
            }
            return list;
        }

        private Completor createArgumentCompletor( ArgumentDefinition adef )
        {
            Completor completor = null;
            String type = adef.getDatatype();
            if( "filename".equals( type ) )
            {
                completor = new AnyFileNameCompletor();
            }
            else if( "command".equals( type ) )
            {
                completor = new CommandCompletor( getSession() );
            }
            else if("list".equals( type ) )
            {
                List<String> values = adef.getValues( getSession() );
                completor = new ListCompletor( values );
            }
            else if("text".equals( type ) )
            {
                completor = new AnyTextCompletor();
            }
            else
            {
                System.err.println( "Argument type [" + type + "] is not recognized" );
                completor = new NullCompletor();
            }
            // Recognised datatypes are filename, command, list and text. Any other datatype prints
            // a message to stderr and completes nothing.
            return completor;
        }
    }

    class CommandCompletor extends BaseCommandSessionCompletor
    {
        public CommandCompletor( ICommandSession session )
        {
            super( session );
        }

        SortedSet<String> commands()
        {
            SortedSet<String> rc = new TreeSet<String>();
            Collection<CommandDefinition> commands = getSession().getCommandDefinitions();
            Iterator<CommandDefinition> iterator = commands.iterator();
            while( iterator.hasNext() )
            {
                CommandDefinition cmd = iterator.next();
                rc.add( cmd.getName() );
            }
            return rc;
        }

        /**
         * @see jline.Completor#complete(java.lang.String, int, java.util.List)
         */
        public int complete( String buffer, int cursor, List candidates )
        {
            String start = (buffer == null) ? "" : buffer;
            // TreeSet order keeps prefix matches contiguous, so the scan from tailSet stops at the
            // first non-match. Example: with {cd, connect, copy, exit} and "co", the candidates
            // are connect and copy.
            SortedSet<String> matches = commands().tailSet( start );
            // Add in all candidates that match the buffer
            for( Iterator<String> i = matches.iterator(); i.hasNext(); /* */)
            {
                String can = i.next();
                if( !can.startsWith( start ) )
                {
                    break;
                }
                candidates.add( can );
            }
            // if only one match, then include a space automatically
            if( candidates.size() == 1 )
            {
                // A single match gets a trailing space, so the cursor lands ready for the first
                // argument.
                candidates.set( 0, ((String) candidates.get( 0 )) + " " );
            }
            // if no matches, then return -1 so nothing is done
            return (candidates.size() == 0) ? -1 : 0;
        }
    }

    /**
     * Completes a sequence of values. The first word comes from list 0, later words from list 1,
     * and each value is offered at most once. Lists after the second are ignored.
     */
    class MultipleListCompletor implements Completor
    {
        private List<List<String>> argValues = new ArrayList<List<String>>();

        /**
         * JLine ArgumentCompletor does not know about quoting
         * 
         */
        private ArgumentCompletor.ArgumentDelimiter delim;

        private boolean interactive = false;

        public MultipleListCompletor( List<List<String>> list )
        {
            this.delim = new CommandArgumentDelimiter();
            this.argValues = list;
        }

        /**
         * @param interactive
         */
        public MultipleListCompletor( List<List<String>> list, boolean interactive )
        {
            this( list );
            this.interactive = interactive;
        }

        /**
         * @see jline.Completor#complete(java.lang.String, int, java.util.List)
         */
        public int complete( String buffer, int cursor, List candidates )
        {
            ArgumentCompletor.ArgumentList alist = this.delim.delimit( buffer, cursor );

            String[] args = alist.getArguments();

            List<String> firstArgValues = new ArrayList<String>();
            if( argValues.size() > 0 )
            {
                firstArgValues = argValues.get( 0 );
            }
            List<String> otherArgValues = new ArrayList<String>();
            if( argValues.size() > 1 )
            {
                otherArgValues = argValues.get( 1 );
            }
            List<String> firstArgOnlyValues = new ArrayList<String>( firstArgValues );
            // Values found only in the first list end the input when typed first. Example: with
            // [all, a, b] and [a, b], nothing completes after "all", and after "a" the next word
            // offers only b.
            firstArgOnlyValues.removeAll( otherArgValues );

            List<Completor> list = new ArrayList<Completor>();

            if( args.length > 0 )
            {
                List<String> nextArgValues = new ArrayList<String>( otherArgValues );
                boolean hasMoreValues = true;
                for( int i = 0; i < args.length; i++ )
                {
                    String argi = args[ i ];
                    if( i == 0 )
                    {
                        list.add( new ListCompletor( firstArgValues ) );
                        hasMoreValues = !firstArgOnlyValues.contains( argi );
                    }
                    else
                    {
                        list.add( new ListCompletor( nextArgValues ) );
                    }

                    if( !hasMoreValues )
                    {
                        break;
                    }

                    // A value already typed is removed from the remaining choices so it is not
                    // offered again.
                    nextArgValues.remove( argi );
                }
                if( hasMoreValues )
                {
                    list.add( new ListCompletor( nextArgValues ) );
                }
            }
            else
            {
                // Add the list for the first argument
                list.add( new ListCompletor( firstArgValues ) );
            }

            list.add( new NullCompletor() );

            Completor root = new ArgumentCompletor( toArray( list ), delim );
            
            int rc = root.complete( buffer, cursor, candidates );
            if( interactive )
            {
                fireCompletion( candidates, interactive );
            }
            return rc;
        }
    }

    class ListCompletor extends SimpleCompletor
    {
        private boolean interactive = false;

        ListCompletor( List<String> list )
        {
            super( new String[0] );
            // A null list gives a completor with no candidates.
            if( list != null )
            {
                Iterator<String> iterator = list.iterator();
                while( iterator.hasNext() )
                {
                    String can = iterator.next();
                    this.addCandidateString( can );
                }
            }
        }

        /**
         * @param interactive
         */
        ListCompletor( List<String> list, boolean interactive )
        {
            this( list );
            this.interactive = interactive;
        }

        /**
         * @see jline.SimpleCompletor#complete(java.lang.String, int, java.util.List)
         */
        public int complete( String buffer, int cursor, List candidates )
        {
            int rc = super.complete( buffer, cursor, candidates );
            if( interactive )
            {
                fireCompletion( candidates, interactive );
            }
            return rc;
        }
    }

    class SwitchCompletor extends SimpleCompletor
    {
        SwitchCompletor( CommandDefinition cmd )
        {
            super( new String[0] );
            Iterator<SwitchDefinition> iterator = cmd.getSwitches().iterator();
            while( iterator.hasNext() )
            {
                SwitchDefinition swdef = iterator.next();
                this.addCandidateString( swdef.getName() );
            }
        }
    }

    class AnyTextCompletor implements Completor
    {
        /**
         * @see jline.Completor#complete(java.lang.String, int, java.util.List)
         */
        public int complete( String buffer, int cursor, List candidates )
        {
            String start = (buffer == null) ? "" : buffer;

            if( start.length() > 0 )
            {
                // The typed text plus a space is the only candidate, so tab accepts free text and
                // moves on to the next argument.
                candidates.add( start + " " );
            }

            // if no matches, then return -1 so nothing is done
            return (candidates.size() == 0) ? -1 : 0;
        }
    }

    class AnyFileNameCompletor extends FileNameCompletor
    {
        /**
         * @see jline.Completor#complete(java.lang.String, int, java.util.List)
         */
        public int complete( String buffer, int cursor, List candidates )
        {
            String start = (buffer == null) ? "" : buffer;
            // The file names are completed from the offset after the directory part.
            int rc = super.complete( start, cursor, candidates );

            // we always add our text. However, do not add
            // it if there already is an entry in list.
            // user may have forgot to hit tab and has instead
            // typed in a full filename
            if( candidates.size() == 0 )
            {
                if( start.length() > 0 )
                {
                    candidates.add( start );
                    rc = 0;
                }
            }

            // if no matches, then return -1 so nothing is done
            return (candidates.size() == 0) ? -1 : rc;
        }
    }

    /**
     * Dumb delimiter for tokenizing command input into strings
     * 
     */
    class CommandArgumentDelimiter extends ArgumentCompletor.WhitespaceArgumentDelimiter
    {
        /**
         * Do not support quoted strings in auto-completion
         */
        public boolean isQuoted( String buffer, int pos )
        {
            return false;
        }
    }

    class JLineOutputWriter extends Writer
    {
        IOutput output;

        JLineOutputWriter( IOutput output )
        {
            this.output = output;
        }

        /**
         * Only drops the IOutput; write and flush must not be called after close.
         */
        public void close() throws IOException
        {
            this.output = null;
        }

        public void flush() throws IOException
        {
            this.output.flush();
        }

        public void write( char[] cbuf, int off, int len ) throws IOException
        {
            String s = new String( cbuf, off, len );
            this.output.print( s );
        }
    }

    /**
     * Payload for completion events: the copied candidates and whether they came from a completor
     * created for a direct read.
     */
    class CompletionInfo
    {
        private boolean interactive = false;
        private List<String> candidates;

        /**
         * @param candidates
         * @param interactive
         */
        CompletionInfo( List<String> candidates, boolean interactive )
        {
            this.candidates = candidates;
            this.interactive = interactive;
        }

        public List<String> getCandidates()
        {
            return this.candidates;
        }

        public boolean isInteractive()
        {
            return this.interactive;
        }
    }
}
