/* Stand-in for the maker's framework (JRAF): a start-up step, run with its step config (/config/initializers/step). */
package com.valbetor.jraf.services;

import org.jdom.Element;

public interface Initializer {

    void onInit(Element stepConf);

    void onDestroy(Element stepConf);
}
