package it.talvalix.rcp.core.xml.bean;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the it.talvalix.rcp.core.xml.bean package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

  /**
   * Building a JAXBContext for this package looks up this registry class, and it must be
   * instantiable with no arguments.
   */
  public ObjectFactory() {
  }

  /**
   * Crea una nuova istanza della classe {@link Desktop }
   * 
   */
  public Desktop createDesktop() {
    // Fields start at Java defaults: the strings and tabStyle are null, the flags false and the
    // sizes 0.
    return new Desktop();
  }

}
