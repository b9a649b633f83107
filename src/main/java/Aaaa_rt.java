import com.cs.core.i18n.AppMessages;
import com.cs.core.web.wizard.WizardAction;
import com.cs.core.web.wizard.data.WizardActionResult;
import com.cs.core.web.wizard.data.WizardData;

import java.util.Locale;

/**
 * <p>
 * Server-side wizard action that checks for an existing probe with the same
 * details and starts the SQL connection validator.
 * </p>
 */
public class Aaaa_rt  extends WizardAction {

    /**
     * <p>
     * Constructor, it simply store information for further reference.
     * </p>
     * 
     * @param wizardData wizard data for this instance
     */
    public Aaaa_rt ( WizardData wizardData )
    {
        super( wizardData );
    }

    /**
     * <p>
     * Fails if a probe with the same server and instance already exists for a
     * new configuration, otherwise starts the validator.
     * </p>
     */
    @Override
    public WizardActionResult process( Locale appLocale )
    {
        WizardActionResult result = new WizardActionResult();       
        // No repetitive data and a count of 1, since only the single SQL Server entry is
        // validated.
        Aaaa_rr sqlConectionVerifier = new Aaaa_rr( wizardData, null, 1 );        
        // The duplicate check applies only when no probe configuration is loaded, that is, for a
        // new configuration.
        if(sqlConectionVerifier.hasProbeWithSameConfiguration()&&wizardData.getProbeConfig()==null)
        {
            result.setMessage(AppMessages.get(appLocale, "PADUR_PROBE_WITH_SAME_DETAILS_IS_ALREADY_FOUND"));
            result.setStatus( false );
            return result;
        }
        // Register the validator with the wizard data
        wizardData.setValidator( sqlConectionVerifier );

        //Start the thread
        sqlConectionVerifier.start();
        // True only means the validator thread started; the connection result arrives later
        // through the validator's status and message.
        result.setStatus( true );        
        return result;
    }
}
