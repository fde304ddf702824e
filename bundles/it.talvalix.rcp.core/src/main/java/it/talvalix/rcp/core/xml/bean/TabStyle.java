package it.talvalix.rcp.core.xml.bean;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>
 * Classe Java per tabStyle.
 * 
 * <p>
 * Il seguente frammento di schema specifica il contenuto previsto contenuto
 * in questa classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="tabStyle">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="DEFAULT"/>
 *     &lt;enumeration value="CURVED"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum TabStyle {

  DEFAULT, CURVED;

  public String value() {
    return name();
  }

  /**
   * An unknown name throws IllegalArgumentException, and null throws NullPointerException.
   */
  public static TabStyle fromValue(String v) {
    return valueOf(v);
  }

}
