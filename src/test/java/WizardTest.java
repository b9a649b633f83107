/*
 * Drives WizardPage through a Click MockContainer rooted at src/main/webapp, one request at a
 * time, and checks both the rendered HTML and the files written. Each test points
 * probe.config.folder at a new temporary folder, so folder.list() shows exactly what the wizard
 * saved. The container keeps its session between requests, and the wizard's WizardData lives there
 * under "wizardData". Each test first opens the wizard with a GET naming SQLServer, then next
 * posts the form's entries, which are checked against the SqlServerStandIn driver.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cs.core.probe.conf.ProbeConfig;
import com.cs.core.web.wizard.WizardPage;
import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardDef;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.apache.click.MockContainer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The SQL Server wizard through its page, against the SQL Server stand-in. */
public class WizardTest {

    private static final String SAVED = "The SQL Server probe is added.";

    private MockContainer container;

    private File folder;

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("probes").toFile();
        System.setProperty("probe.config.folder", folder.getPath());
        container = new MockContainer("src/main/webapp");
        container.start();
    }

    @After
    public void tearDown() {
        container.stop();
    }

    /**
     * Parameters come as name and value pairs, and an odd count throws
     * ArrayIndexOutOfBoundsException. The map is cleared first so that a parameter from an earlier
     * call, such as probe, does not carry into this one.
     */
    private String request(String method, String... parameters) {
        container.getRequest().getParameterMap().clear();
        container.getRequest().setMethod(method);
        for (int i = 0; i < parameters.length; i += 2) {
            container.setParameter(parameters[i], parameters[i + 1]);
        }
        container.testPage(WizardPage.class);
        return container.getHtml();
    }

    /**
     * Posts the form as its Next button would, with a fixed server, port and SQL Server login.
     * Only the site and the password vary between calls.
     */
    private String next(String site, String password) {
        return request("POST", "form_name", "form", "next", "Next", "SiteName", site, "ServerName", "localhost",
                "PortNumber", "1433", "Authentication", "SQL Server Authentication", "Username", "sa",
                "Password", password);
    }

    @Test
    public void goodEntrySavesTheProbe() throws Exception {
        request("GET", "wizard", "SQLServer");
        assertTrue(next("Main", "StandIn#2026").contains(SAVED));
        // No instance is entered, so both the file name and InstanceName carry MSSQLSERVER.
        ProbeConfig config = new ProbeConfig(new File(folder, "SQLServer_localhost_MSSQLSERVER.properties"));
        assertEquals("localhost", config.getPerfConfigVal("HostNodeName", null));
        assertEquals("MSSQLSERVER", config.getPerfConfigVal("InstanceName", null));
        assertEquals("false", config.getPerfConfigVal("IsWindowsAccount", null));
        assertEquals("false", config.getPerfConfigVal("IsDomainAccount", null));
        // The stored Password goes through Aaaa_fq.aw before it is compared with the entered text.
        assertEquals("StandIn#2026", Aaaa_fq.aw(config.getPerfConfigVal("Password", null)));
        assertTrue(new Aaaa_rr(null, null, 1).test(config, new StringBuilder(), null));
    }

    @Test
    public void wrongLoginShowsTheErrorAndSavesNothing() {
        request("GET", "wizard", "SQLServer");
        assertTrue(next("Main", "wrong").contains("Login failed for user"));
        // A failed login must leave the folder empty, with not even a partial file.
        assertArrayEquals(new String[0], folder.list());
    }

    @Test
    public void duplicateIsRefusedUnlessEditing() throws Exception {
        request("GET", "wizard", "SQLServer");
        next("Main", "StandIn#2026");
        request("GET", "wizard", "SQLServer");
        assertTrue(next("Main", "StandIn#2026").contains("already configured"));

        // Naming the saved file in probe opens it for editing. The session's WizardData then
        // carries its ProbeConfig and the Password as entered, and the same server is accepted
        // again.
        request("GET", "wizard", "SQLServer", "probe", "SQLServer_localhost_MSSQLSERVER.properties");
        WizardData data = (WizardData) container.getSession().getAttribute("wizardData");
        assertNotNull(data.getProbeConfig());
        assertEquals("StandIn#2026", data.getFieldValue("Password", null));
        assertTrue(next("Branch", "StandIn#2026").contains(SAVED));
        File file = new File(folder, "SQLServer_localhost_MSSQLSERVER.properties");
        // The edited SiteName lands in the same file.
        assertEquals("Branch", new ProbeConfig(file).getPerfConfigVal("SiteName", null));
    }

    @Test
    public void serverNameLeavingTheFolderIsNotSaved() throws Exception {
        // The WizardData is placed straight in the session at step 1, so the GET with no
        // parameters renders that step without any form post. A ServerName containing ../ must be
        // refused and nothing written.
        WizardData data = new WizardData(new WizardDef("SQLServer"), Locale.getDefault(), null);
        data.addFieldData("ServerName", "../x");
        data.addFieldData("Authentication", "SQL Server Authentication");
        data.addFieldData("Username", "sa");
        data.setStep(1);
        container.getSession().setAttribute("wizardData", data);
        assertTrue(request("GET").contains("The probe configuration could not be saved."));
        assertArrayEquals(new String[0], folder.list());
    }
}
