/*
 * Abstract base for generators that turn a Franca interface into text. A generator can be built
 * with or without an interface, and when one is given a FunctionIdMapper is made from it.
 * Subclasses implement generate(FInterface). Calling generate with an FDInterface first wraps it
 * in a deployed interface, stores the property accessor in deploy and the client flag in bClient,
 * and only then delegates to the subclass, so both fields are set before subclass code runs.
 */
package org.evvevel.generators.macchiato;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.evvevel.spec.CalibrationSpec;
import org.franca.core.franca.FArgument;
import org.franca.core.franca.FInterface;
import org.franca.core.franca.FMethod;
import org.franca.core.franca.FTypeRef;
import org.franca.deploymodel.core.FDeployedInterface;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

@SuppressWarnings("all")
public abstract class BasicGenerator {
  /**
   * Stays null when the no-argument constructor is used or when a null interface is passed.
   */
  protected FunctionIdMapper fmapper = null;
  
  protected String folderName = "";
  
  /**
   * Null until generate(FDInterface) reads the client flag from the deployment; calling
   * generate(FInterface) directly leaves it unchanged.
   */
  protected Boolean bClient = null;
  
  public BasicGenerator() {
  }
  
  /**
   * Builds the mapper from the interface that the deployment targets; a null fdapi leaves fmapper
   * null.
   */
  public BasicGenerator(final FDInterface fdapi) {
    if ((fdapi != null)) {
      FInterface _target = fdapi.getTarget();
      FunctionIdMapper _functionIdMapper = new FunctionIdMapper(_target);
      this.fmapper = _functionIdMapper;
    }
  }
  
  public BasicGenerator(final FInterface api) {
    if ((api != null)) {
      FunctionIdMapper _functionIdMapper = new FunctionIdMapper(api);
      this.fmapper = _functionIdMapper;
    }
  }
  
  public FunctionIdMapper getFMapperInstance() {
    return this.fmapper;
  }
  
  public abstract String getName();
  
  public abstract String getDescription();
  
  /**
   * Returns the fixed prefix FP_ whatever interface is passed.
   */
  public String getFileName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("FP_");
    return _builder.toString();
  }
  
  /**
   * Ignores the interface and returns the current folderName, which stays empty until
   * setFolderName is called.
   */
  public String getFolderName(final FInterface api) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(this.folderName);
    return _builder.toString();
  }
  
  /**
   * Stores the folder name and returns that same value.
   */
  public String setFolderName(final String folderName) {
    return this.folderName = folderName;
  }
  
  public abstract String generate(final FInterface api);
  
  /**
   * Replaced on every call to generate(FDInterface) and read through getDeploy; null before the
   * first such call.
   */
  protected CalibrationSpec.InterfacePropertyAccessor deploy = null;
  
  public String generate(final FDInterface fdapi) {
    String result = null;
    final FDeployedInterface deployed = new FDeployedInterface(fdapi);
    CalibrationSpec.InterfacePropertyAccessor _interfacePropertyAccessor = new CalibrationSpec.InterfacePropertyAccessor(deployed);
    this.deploy = _interfacePropertyAccessor;
    final FInterface api = deployed.getFInterface();
    // Order matters here: deploy and bClient are both assigned before the abstract generate runs,
    // so subclass code sees the values for this interface rather than those of an earlier call.
    this.bClient = this.deploy.getIsClient(api);
    String _generate = this.generate(api);
    result = _generate;
    return result;
  }
  
  public CalibrationSpec.InterfacePropertyAccessor getDeploy() {
    return this.deploy;
  }
  
  /**
   * Collects each distinct derived type once, keyed by its name; arguments of a predefined basic
   * type have no derived type and are skipped. The first argument seen wins:
   * methods in declaration order, in-args before out-args. The returned list follows HashMap
   * order, not declaration order.
   */
  protected List<FTypeRef> getTypesList(final FInterface api) {
    HashMap<String, FTypeRef> _hashMap = new HashMap<String, FTypeRef>();
    final HashMap<String, FTypeRef> expTypes = _hashMap;
    EList<FMethod> _methods = api.getMethods();
    for (final FMethod m : _methods) {
      {
        EList<FArgument> _inArgs = m.getInArgs();
        for (final FArgument arg : _inArgs) {
          if ((arg.getType().getDerived() != null)) {
            expTypes.putIfAbsent(arg.getType().getDerived().getName(), arg.getType());
          }
        }
        EList<FArgument> _outArgs = m.getOutArgs();
        for (final FArgument outArg : _outArgs) {
          if ((outArg.getType().getDerived() != null)) {
            expTypes.putIfAbsent(outArg.getType().getDerived().getName(), outArg.getType());
          }
        }
      }
    }
    Collection<FTypeRef> _values = expTypes.values();
    return IterableExtensions.<FTypeRef>toList(_values);
  }
}
