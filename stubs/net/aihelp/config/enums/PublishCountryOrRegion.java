// Stand-in for AIHelp's publishing regions.
package net.aihelp.config.enums;

public enum PublishCountryOrRegion {
    CN
}
