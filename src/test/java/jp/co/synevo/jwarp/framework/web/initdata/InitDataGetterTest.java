/*
 * Starts the web application in an embedded Jetty server and checks what InitDataGetter reads from
 * the servlet context after the Struts plug-in has run. The second test swaps in a
 * struts-config.xml that names an unknown initializer class. It checks that the failed startup
 * leaves the action servlet unavailable and nothing registered. Each test starts the server
 * through start, and the @After method stops it.
 */
package jp.co.synevo.jwarp.framework.web.initdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import jp.co.synevo.jwarp.framework.web.ContextInitializer;

import org.apache.struts.util.LabelValueBean;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * src/main/webapp を組み込みの Jetty で起動し、ActionServlet から JwarpPlugIn を動かす.
 */
public class InitDataGetterTest {

    /**
     * The path is relative to the working directory, so the tests must run from the project root.
     */
    private static final String WEBAPP = "src/main/webapp";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Port 0 lets the system pick a free port. JUnit creates a new instance for each test, so each
     * test gets its own Server.
     */
    private Server server = new Server(0);

    /**
     * Installs the webapp as the server's only handler before starting it, so the base resource
     * must be set first.
     */
    private WebAppContext start(Resource base) throws Exception {
        WebAppContext webapp = new WebAppContext();
        webapp.setBaseResource(base);
        server.setHandler(webapp);
        server.start();
        return webapp;
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void plugInLoadsInitDataIntoServletContext() throws Exception {
        WebAppContext webapp = start(Resource.newResource(WEBAPP));
        // The season data is expected as four label/value pairs in this exact order, so the order
        // of the init data matters.
        assertEquals(Arrays.asList(new LabelValueBean[] {
                new LabelValueBean("春", "spring"), new LabelValueBean("夏", "summer"),
                new LabelValueBean("秋", "autumn"), new LabelValueBean("冬", "winter")}),
                Arrays.asList(InitDataGetter.get(webapp.getServletContext(), "season")));
        // Only the number of entries is checked for gender.
        assertEquals(2, InitDataGetter.get(webapp.getServletContext(), "gender").length);
    }

    @Test
    public void unknownContextInitializerMakesActionServletUnavailable() throws Exception {
        File webInf = folder.newFolder("WEB-INF");
        // Reads the real struts-config.xml and replaces only the ContextInitializer class name,
        // leaving the rest of the configuration unchanged.
        String config = new String(Files.readAllBytes(
                new File(WEBAPP, "WEB-INF/struts-config.xml").toPath()), StandardCharsets.UTF_8);
        Files.write(new File(webInf, "struts-config.xml").toPath(), config.replace(
                ContextInitializer.class.getName(), "no.such.Initializer").getBytes(StandardCharsets.UTF_8));
        WebAppContext webapp = start(new ResourceCollection(new String[] {folder.getRoot().getPath(), WEBAPP}));
        // プラグインの ServletException で ActionServlet が使用不可になり、選択項目は登録されない
        assertFalse(webapp.getServletHandler().getServlet("action").isAvailable());
        assertNull(webapp.getServletContext().getAttribute(ContextInitializer.INIT_DATA));
    }
}
