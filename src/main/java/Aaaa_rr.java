import com.cs.core.i18n.AppMessages;
import com.cs.core.probe.conf.ProbeConfig;
import com.cs.core.web.wizard.api.ValidatorStatusEnum;
import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardRepetitiveStepData;
import com.cs.web.probe.admin.ProbeValidator;

import java.io.File;
import java.net.InetAddress;
import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

import org.apache.click.Context;

/**
 * Wizard validator that tries a live connection with the entered SQL Server details and reports
 * failure through message and status.
 */
public class Aaaa_rr  extends ProbeValidator
    implements Aaaa_dk  {

    /**
     * The SQL-Server validator checks that a connection to the configured
     * server can be established.
     * 
     * @param wizardData - wizard data
     * @param repetitiveDatas - repetitiveDatas, if required.
     * @param repeatedCount - repeated count for the repetitiveDatas, if exists
     */
    public Aaaa_rr (
                                           WizardData wizardData, List<WizardRepetitiveStepData> repetitiveDatas,
                                           int repeatedCount )
    {
        // Passes "SQLServer" and the SiteName and ServerName field ids to ProbeValidator.
        super( wizardData, repetitiveDatas, repeatedCount, "SQLServer", new String[]{ "SiteName",
                "ServerName" } );
    }

    /**
     * <p>
     * Override the abstract method. It won't be invoked for the wizard
     * application.
     * </p>
     * 
     * @throws InterruptedException 
     */
    @Override
    protected void process( WizardRepetitiveStepData repetitiveData ) throws InterruptedException
    {
    }
    
    /**
     * <p>
     * This method will run as a separate thread. It tries to connect to the
     * SQL Server with the entered credentials and marks the validation as
     * failed if an error message is returned.
     * </p>.
     * 
     * @throws InterruptedException 
     */
    @Override
    protected void process() throws InterruptedException
    {
        Aaaa_bp.log( "Enetered SqlConnectionVerifier process()" );
        
        Locale appLocale = wizardData.getLocale();
        String ipAddr = getFieldValue( "ServerName" ).trim();
        String port = getFieldValue( "PortNumber" ).trim();
        String authentication = getFieldValue( "Authentication" ).trim();
        String username = getFieldValue( "Username" ).trim();
        String password = getFieldValue( "Password" ).trim();
        StringBuilder errorMessage = new StringBuilder();

        String returnMessage = "";
        Aaaa_du sqlHelper = new Aaaa_du();
        try
        {
            // A non-empty return from a() means the connection failed; the connection is closed
            // only on the success path.
            returnMessage = sqlHelper.a( ipAddr, port, authentication, username, password );
            sqlHelper.closeConnection();
        }
        catch( SQLException e )
        {
            // The SQL error text becomes the failure message shown to the user.
            returnMessage = e.getMessage();
            Aaaa_bp.trace( e, "", "" );
        }
        catch( Throwable e )
        {
            // Any other Throwable fails the validation with the unknown-error text.
            returnMessage = AppMessages.get( appLocale, "PADUR_UNKONWN_ERROR" );
            Aaaa_bp.trace( e, "", "" );
        }
        if( !Aaaa_fl.isEmpty( returnMessage ) )
        {
            errorMessage.append( returnMessage );
            if( errorMessage.length() == 0 )
            {
                errorMessage.append( AppMessages.get( appLocale,"PADUR_UNKONWN_ERROR" ) );
            }
            this.message = errorMessage.toString();
            this.status = ValidatorStatusEnum.Failed;
            // Returning here skips the exit log line.
            return;
        }
        Aaaa_bp.log( "Exited SqlConnectionVerifier process()" );
    }

    /**
     * <p>
     * This method will be called by the server for validating input data of
     * probe configuration.
     * </p>.
     * 
     * @param probeConfig
     *            - probe configuration
     */
    @Override
    public boolean test( ProbeConfig probeConfig, StringBuilder message,Context context )
    {
        // Always accepts the configuration; the real check runs in process().
        Aaaa_bp.debug( "SqlConnectionVerifier::test() => Entered." );
        return true;
    }
    
    /**
     * Reports whether a config file already exists for this server and instance, looked up first
     * by resolved host name and then by IP. Any exception, including an unknown host, gives false.
     */
    public boolean hasProbeWithSameConfiguration()
    {
        String serverName = getFieldValue("ServerName");
        String serverIP = "";
        String serverHostName = "";
        String hostName = serverName ;
        String instanceName = "MSSQLSERVER";
        try
        {
            
            if (serverName.contains("\\")){
                // The regex "\\\\" matches one backslash, so "db01\SALES" gives host db01 and
                // instance SALES. With "db01\" the trailing empty part is dropped, leaving length
                // 1, so the instance is MSSQLSERVER.
                String []serverInfo = serverName.split("\\\\");
                hostName = serverInfo[0];
                instanceName = serverInfo.length < 2 || Aaaa_fl.isEmpty(serverInfo[1])? "MSSQLSERVER":serverInfo[1];
            }
        
            // Does a name lookup, so this call can block on DNS.
            InetAddress inetAddress = InetAddress.getByName(hostName);
            serverHostName = inetAddress.getHostName();
            serverIP = inetAddress.getHostAddress();
            // Same file name pattern as Aaaa_rs.getFileName, except that here the host part is the
            // resolved name instead of the text the user typed.
            String configFilePath = Aaaa_e.getProbeConfigFolder().getAbsolutePath()+File.separator+"SQLServer"+"_"+serverHostName+"_"+instanceName+".properties";
            File validatorFile = new File(configFilePath);            
            if (validatorFile.exists()){
                return true;               
            }
            configFilePath = Aaaa_e.getProbeConfigFolder().getAbsolutePath()+File.separator+"SQLServer"+"_"+serverIP+"_"+instanceName+".properties";
            File validatorFile2= new File(configFilePath);            
            if (!validatorFile2.exists()){
                return false;               
            }
            else return true;
        }
       catch(Exception e)
       {
           
           Aaaa_bp.trace(e,"","");
           
       }
        
        
       
        return false;
    }

}
