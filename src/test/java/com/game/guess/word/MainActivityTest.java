/*
 * Starts MainActivity through Page and checks that Cordova's plugin manager holds the two plugins
 * config.xml names, looked up by their service names, each an instance of its own class.
 */
package com.game.guess.word;

import com.mitario.million.aliPayapi.SJAliService;
import com.mitario.sjon.adc.ToolManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The start: run alone (mvn test -Dtest=MainActivityTest), it prints the plugins that Cordova created. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRegistersBothPluginsFromConfigXml() {
        Page page = new Page();
        for (String name : new String[]{"ToolManager", "SJAliService"}) {
            System.out.println("Cordova plugin " + name + ": " + page.plugin(name));
        }
        assertTrue(page.plugin("ToolManager") instanceof ToolManager);
        assertTrue(page.plugin("SJAliService") instanceof SJAliService);
    }
}
