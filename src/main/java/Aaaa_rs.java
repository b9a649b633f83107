import com.cs.core.AppProperties;
import com.cs.core.i18n.AppMessages;
import com.cs.core.web.wizard.WizardPage;
import com.cs.core.web.wizard.WizardStep;
import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardFieldDef;
import com.cs.core.web.wizard.data.WizardStepDef;
import com.cs.web.probe.admin.ProbeAdminUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.click.control.Label;

/**
 * 
 * <p>
 * Final wizard step that saves the SQL Server probe configuration.
 * </p>
 * 
 */
public class Aaaa_rs  extends WizardStep
{
    /** static id */
    private static final long serialVersionUID = 1L;

    /**
     * <p>
     * Constructor, stores associated data for further reference.
     * </p>
     * 
     * @param parent -
     * @param data -
     * @param wizardData -
     */
    public Aaaa_rs( WizardPage parent, WizardStepDef data,
                                                WizardData wizardData )
    {
        super( parent, data, wizardData );
    }

    @Override
    public void onInit()
    {
        super.onInit();

        /* Get default locale specific message string */
        Locale appLocale = AppProperties.getDefaultLocale();
        Label messageLabel = new Label( "label1" );
        StringBuilder errorMessage = new StringBuilder();
        boolean status = false;

        /* Invoke create probe configuration API */
        status = createProbeConfig( errorMessage );

        if( status )
        {
            String messageValue = AppMessages.get( appLocale,
                                                           stepDef.getDescription() );
            // Used when no message is found for the step description key.
            if( Aaaa_fl.isEmpty( messageValue ) )
            {
                messageValue = "Operation completed successfully";
            }

            messageLabel.setLabel( messageValue );
            form.add( messageLabel );

        }
        else
        {
            if( errorMessage.length() == 0 )
            {
                errorMessage.append( AppMessages.get( appLocale,"PADUL_UNKNOWN_ERROR" ) );
            }
            messageLabel.setLabel( errorMessage.toString() );
            form.add( messageLabel );
            
            
        }

    }

    /**
     * <p>
     * Create probe configuration by writing all field data to a file. The file
     * is named in the format of 'SQLServer_host_instance.properties'.
     * </p>
     * 
     * @param errorMessage message string user to display the errors on failure.
     * 
     * @return boolean success or failure of the operation
     */
    public boolean createProbeConfig( StringBuilder errorMessage )
    {
        // Storage for field names
        List<String> fieldNames = new ArrayList<String>();

        // Gathers every non-empty field id from every step; an id that appears in two steps is
        // added twice.
        List<WizardStepDef> stepDefs = wizardData.getWizardDef()
                .getStepDefs();

        // Add WizardStepDef field names to "fieldNames" which will be stored in
        // file
        for( WizardStepDef stepDef : stepDefs )
        {
            List<WizardFieldDef> fields = stepDef.getFields();
            for( WizardFieldDef fieldDef : fields )
            {
                String fieldName = fieldDef.getId();
                if( !Aaaa_fl.isEmpty( fieldName ) )
                {
                    fieldNames.add( fieldName );
                }
            }
        }
        // Split the SQL server name into host and instance
        String tmpServerName = wizardData.getFieldValue( "ServerName", null ).trim();
        String sqlHostName = tmpServerName;
        String sqlInstanceName = "MSSQLSERVER";
        // Same split as the validator: "db01\SALES" gives host db01 and instance SALES; "db01" or
        // "db01\" give instance MSSQLSERVER.
        if (tmpServerName.contains("\\")){
            String []serverInfo = tmpServerName.split("\\\\");
            sqlHostName = serverInfo[0];
            sqlInstanceName = serverInfo.length < 2 || Aaaa_fl.isEmpty(serverInfo[1])? "MSSQLSERVER": serverInfo[1];
        }
        // Derived values go into wizardData first, so saveProbeConfig can write them under the
        // names added below.
        wizardData.addFieldData("HostNodeName",sqlHostName);
        wizardData.addFieldData("InstanceName",sqlInstanceName );
        
        
        // Windows authentication = true and sql server authentication = false. 
        String authentication = wizardData.getFieldValue( "Authentication", null ).trim();
        // IsWindowsAccount is written as "true" or "false" and read back with Boolean.valueOf by
        // the collecting probes; any value other than exactly Aaaa_du.is counts as false.
        if(Aaaa_du.is.equals( authentication)){
        	wizardData.addFieldData("IsWindowsAccount", Boolean.TRUE.toString());
        	
        }else{
        	wizardData.addFieldData("IsWindowsAccount", Boolean.FALSE.toString());  
        }
        
        // Flags whether the username contains the domain name or not.
        String sqlDomainUser = wizardData.getFieldValue("Username",null).trim();
        if(sqlDomainUser.contains("\\")){
        	wizardData.addFieldData("IsDomainAccount", Boolean.TRUE.toString());
        	
        }else{ wizardData.addFieldData("IsDomainAccount", Boolean.FALSE.toString());}
        
        // Add the derived field names
        fieldNames.add( "SiteName" );
        fieldNames.add( "HostNodeName" );
        fieldNames.add( "InstanceName" );
        fieldNames.add( "IsWindowsAccount" );
        fieldNames.add( "IsDomainAccount" );
        
       
        // An empty result here for a non-empty server name means the path left the config folder.
        // It returns false with errorMessage empty, so onInit shows the unknown-error text. An
        // empty server name passes through with an empty file name.
        String configFileName = getFileName( tmpServerName );
        if( Aaaa_fl.isEmpty( configFileName ) && !Aaaa_fl.isEmpty( tmpServerName ) )
        {
            return false;
        }
        String[] fieldNamesArray = new String[fieldNames.size()];
        for(int i = 0; i < fieldNamesArray.length; i++){
        	fieldNamesArray[i] = fieldNames.get(i);
        }
        
        return ProbeAdminUtil.saveProbeConfig( wizardData, configFileName,
        		errorMessage, fieldNamesArray);
    }

    /**
     * <p>
     * Return probe configuration file name
     * </p>
     * 
     * @param ipAddress address which is used for file naming
     * 
     * @return Probe configuration file name
     */
    public String getFileName( String ipAddress )
    {
        // An empty input gives "", which createProbeConfig only rejects when the server name
        // itself is non-empty.
        if( Aaaa_fl.isEmpty( ipAddress ) )
        {
            return "";
        }

        String sqlHostName = ipAddress;
        String sqlInstanceName = "MSSQLSERVER";
        if (ipAddress.contains("\\")){
            String []serverInfo = ipAddress.split("\\\\");
            sqlHostName = serverInfo[0];
            sqlInstanceName = serverInfo.length < 2 || Aaaa_fl.isEmpty(serverInfo[1])? "MSSQLSERVER": serverInfo[1];
        }
        
        File configFolder = Aaaa_e.getProbeConfigFolder();
        // For example, "db01\SALES" gives <config folder>/SQLServer_db01_SALES.properties.
        String sqlCOnfigFileName = configFolder.getAbsolutePath()
            + File.separator
            + "SQLServer"
            + "_"
            + sqlHostName
            + "_"
            + sqlInstanceName
            + ".properties";
        // The host part comes straight from user input; any name that resolves outside the config
        // folder, such as one containing "../", is refused with "".
        if( !isInsideFolder( configFolder, new File( sqlCOnfigFileName ) ) )
        {
            return "";
        }
        return sqlCOnfigFileName;
    }

    private static boolean isInsideFolder( File folder, File file )
    {
        try
        {
            // Only a file directly in the folder counts: a name with a separator, such as "../x",
            // puts the file in another folder.
            return folder.getCanonicalFile().equals( file.getCanonicalFile().getParentFile() );
        }
        catch( IOException e )
        {
            // Paths that cannot be resolved are treated as outside the folder.
            return false;
        }
    }

    @Override
    protected boolean canShowCancelButton()
    {
        // Hidden on this step because onInit has already written the configuration.
        return false;
    }

    @Override
    protected boolean canShowPreviousButton()
    {
        return false;
    }
}
