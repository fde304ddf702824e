package it.talvalix.rcp.core.xml.bean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java per anonymous complex type
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "pluginId", "initialPerspectiveId", "appName", "coolbar", "toolbar", "statusbar", "perspectivebar", "progressIndicator", "windowTitle", "windowHeight", "windowWidth", "tabStyle", "passwordRequired", "multiUser", "silentUpdate", "isFullScreen" })
@XmlRootElement(name = "desktop")
public class Desktop {

  // Required only marks the generated schema. Without schema validation on the unmarshaller, a
  // missing element is accepted and leaves this field null. The same holds for the other required
  // strings and for tabStyle.
  @XmlElement(required = true)
  protected String pluginId;
  @XmlElement(required = true)
  protected String initialPerspectiveId;
  @XmlElement(required = true)
  protected String appName;
  // These flags are primitives, so an absent element reads as false and cannot be told apart from
  // an explicit false.
  protected boolean coolbar;
  protected boolean toolbar;
  protected boolean statusbar;
  protected boolean perspectivebar;
  protected boolean progressIndicator;
  @XmlElement(required = true)
  protected String windowTitle;
  // An absent size element leaves 0, and callers get no separate marker for "not set".
  protected int windowHeight;
  protected int windowWidth;
  // Only the DEFAULT and CURVED constants bind here. A missing element leaves this field null.
  @XmlElement(required = true)
  protected TabStyle tabStyle;
  protected boolean passwordRequired;
  protected boolean multiUser;
  protected boolean silentUpdate;

  // With FIELD access, JAXB binds this field and not the isFullScreen/setFullScreen pair, so the
  // XML element is named isFullScreen. The field name must keep matching its propOrder entry, or
  // building the JAXB context fails.
  public boolean isFullScreen;

  /**
   * Recupera il valore della proprietà pluginId.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getPluginId() {
    return pluginId;
  }

  /**
   * Imposta il valore della proprietà pluginId.
   * 
   * @param value
   *        allowed object is {@link String }
   * 
   */
  public void setPluginId(String value) {
    this.pluginId = value;
  }

  /**
   * Recupera il valore della proprietà initialPerspectiveId.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getInitialPerspectiveId() {
    return initialPerspectiveId;
  }

  /**
   * Imposta il valore della proprietà initialPerspectiveId.
   * 
   * @param value
   *        allowed object is {@link String }
   * 
   */
  public void setInitialPerspectiveId(String value) {
    this.initialPerspectiveId = value;
  }

  /**
   * Recupera il valore della proprietà appName.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getAppName() {
    return appName;
  }

  /**
   * Imposta il valore della proprietà appName.
   * 
   * @param value
   *        allowed object is {@link String }
   * 
   */
  public void setAppName(String value) {
    this.appName = value;
  }

  /**
   * Recupera il valore della proprietà coolbar.
   * 
   */
  public boolean isCoolbar() {
    return coolbar;
  }

  /**
   * Imposta il valore della proprietà coolbar.
   * 
   */
  public void setCoolbar(boolean value) {
    this.coolbar = value;
  }

  /**
   * Recupera il valore della proprietà toolbar.
   * 
   */
  public boolean isToolbar() {
    return toolbar;
  }

  /**
   * Imposta il valore della proprietà toolbar.
   * 
   */
  public void setToolbar(boolean value) {
    this.toolbar = value;
  }

  /**
   * Recupera il valore della proprietà statusbar.
   * 
   */
  public boolean isStatusbar() {
    return statusbar;
  }

  /**
   * Imposta il valore della proprietà statusbar.
   * 
   */
  public void setStatusbar(boolean value) {
    this.statusbar = value;
  }

  /**
   * Recupera il valore della proprietà perspectivebar.
   * 
   */
  public boolean isPerspectivebar() {
    return perspectivebar;
  }

  /**
   * Imposta il valore della proprietà perspectivebar.
   * 
   */
  public void setPerspectivebar(boolean value) {
    this.perspectivebar = value;
  }

  public boolean isProgressIndicator() {
    return progressIndicator;
  }

  public void setProgressIndicator(boolean value) {
    this.progressIndicator = value;
  }

  /**
   * Recupera il valore della proprietà windowTitle.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getWindowTitle() {
    return windowTitle;
  }

  /**
   * Imposta il valore della proprietà windowTitle.
   * 
   * @param value
   *        allowed object is {@link String }
   * 
   */
  public void setWindowTitle(String value) {
    this.windowTitle = value;
  }

  /**
   * Recupera il valore della proprietà windowHeight.
   * 
   */
  public int getWindowHeight() {
    return windowHeight;
  }

  /**
   * Imposta il valore della proprietà windowHeight.
   * 
   */
  public void setWindowHeight(int value) {
    this.windowHeight = value;
  }

  /**
   * Recupera il valore della proprietà windowWidth.
   * 
   */
  public int getWindowWidth() {
    return windowWidth;
  }

  /**
   * Imposta il valore della proprietà windowWidth.
   * 
   */
  public void setWindowWidth(int value) {
    this.windowWidth = value;
  }

  /**
   * Recupera il valore della proprietà tabStyle.
   * 
   * @return possible object is {@link TabStyle }
   * 
   */
  public TabStyle getTabStyle() {
    return tabStyle;
  }

  /**
   * Imposta il valore della proprietà tabStyle.
   * 
   * @param value
   *        allowed object is {@link TabStyle }
   * 
   */
  public void setTabStyle(TabStyle value) {
    this.tabStyle = value;
  }

  /**
   * Recupera il valore della proprietà passwordRequired.
   * 
   */
  public boolean isPasswordRequired() {
    return passwordRequired;
  }

  /**
   * Imposta il valore della proprietà passwordRequired.
   * 
   */
  public void setPasswordRequired(boolean value) {
    this.passwordRequired = value;
  }

  /**
   * Recupera il valore della proprietà multiUser.
   * 
   */
  public boolean isMultiUser() {
    return multiUser;
  }

  /**
   * Imposta il valore della proprietà multiUser.
   * 
   */
  public void setMultiUser(boolean value) {
    this.multiUser = value;
  }

  /**
   * Recupera il valore della proprietà silentUpdate.
   * 
   */
  public boolean isSilentUpdate() {
    return silentUpdate;
  }

  /**
   * Imposta il valore della proprietà silentUpdate.
   * 
   */
  public void setSilentUpdate(boolean value) {
    this.silentUpdate = value;
  }

  // This accessor pair is not used for binding. It reads and writes the isFullScreen field
  // directly.
  public boolean isFullScreen() {
    return isFullScreen;
  }

  public void setFullScreen(boolean isFullScreen) {
    this.isFullScreen = isFullScreen;
  }

}
