/**
 * Sets urn:attachment.ws.it as the XML namespace for this package's schema.
 */
@XmlSchema(namespace = "urn:attachment.ws.it")
package it.ws.attachment;

import javax.xml.bind.annotation.XmlSchema;
