/**
 * Sets the XML namespace JAXB uses for this package's root element, desktop.
 */
@XmlSchema(namespace = "http://rcp.example/transferobject")
package it.talvalix.rcp.core.xml.bean;

import javax.xml.bind.annotation.XmlSchema;
