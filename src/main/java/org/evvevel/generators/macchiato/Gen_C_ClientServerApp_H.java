/*
 * Generates a small per-interface C header that declares the init function of either the client or
 * the server application, chosen by the inherited bClient flag. The same flag selects the
 * generator name, description, file name and folder, so all four agree on one side. For an
 * interface named Foo on the client side, the file is the base prefix plus FooClientApp.h in
 * folder Foo_client, and it declares void FooClientAppInit(void).
 */
package org.evvevel.generators.macchiato;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.franca.core.franca.FInterface;
import org.franca.deploymodel.dsl.fDeploy.FDInterface;

/**
* Generator for the <api>ServerApp.h and <api>ClientApp.h Api II file
* 
*/
@SuppressWarnings("all")
public class Gen_C_ClientServerApp_H extends BasicGenerator {
	public Gen_C_ClientServerApp_H(final FInterface api) {
		super(api);
	}
	
	public Gen_C_ClientServerApp_H(final FDInterface fdapi) {
		super(fdapi);
	}
	
	@Override 
	public String getName() {
		/* Local Implementation */
		StringConcatenation builder = new StringConcatenation();
		if (bClient) {
			builder.append("ClientApp_Header_Generator");
			builder.newLineIfNotEmpty();
		}
		else {
			builder.append("ServerApp_Header_Generator");
			builder.newLineIfNotEmpty();
		}
		return builder.toString();
	}
	
	@Override
	public String getDescription() {
		/* Local Implementation */
		StringConcatenation builder = new StringConcatenation();
		if (bClient) {
			builder.append("ClientApp header generator");
			builder.newLineIfNotEmpty();
		}
		else {
			builder.append("ServerApp header generator");
			builder.newLineIfNotEmpty();
		}
		return builder.toString();
	}

	/**
	 * The interface name goes between the base generator's prefix and the suffix, so each
	 * interface gets its own file.
	 */
	@Override
	public String getFileName(final FInterface api) {
		/* Local Implementation */
		StringConcatenation builder = new StringConcatenation();
		String _fileName = super.getFileName(api);
		builder.append(_fileName);
		String _name = api.getName();
		builder.append(_name);
		if(bClient) {
			builder.append("ClientApp.h");
		} else {
			builder.append("ServerApp.h");
		}
		return builder.toString();
	}
	

	/**
	 * The folder is built from the interface name alone, without the common directory used by the
	 * shared headers.
	 */
	@Override
	public String getFolderName(final FInterface api) {
		/* Local Implementation */
		StringConcatenation builder = new StringConcatenation();
		String _name = api.getName();
		builder.append(_name);
		if(bClient) {
			builder.append("_client");
		} else {
			builder.append("_server");
		}
		return builder.toString();
	}

	@Override
	public String generate(final FInterface api) {
		/* Local Implementation */
		StringConcatenation builder = new StringConcatenation();
		builder.append("#ifndef ");
		// The guard name is computed twice from the same getFileName result, once for #ifndef and
		// once for #define.
		String ifDefName = Gen_C_Helpers.getIfDefNameForFile(this.getFileName(api));
		builder.append(ifDefName);
		builder.newLineIfNotEmpty();
		builder.append("#define ");
		String ifDefNameForDefine = Gen_C_Helpers.getIfDefNameForFile(this.getFileName(api));
		builder.append(ifDefNameForDefine);
		builder.newLineIfNotEmpty();
		builder.newLine();
		CharSequence commentSection = Gen_C_Helpers.commentSection("Public functions");
		builder.append(commentSection);
		builder.newLineIfNotEmpty();
		builder.append("void ");
		String _name = api.getName();
		builder.append(_name);
		if (bClient) {
			builder.append("ClientAppInit(void);");
			builder.newLineIfNotEmpty();
		} else {
			builder.append("ServerAppInit(void);");
			builder.newLineIfNotEmpty();
		}
		builder.newLine();
		
		// The closing #endif has no trailing comment, unlike the other generated headers.
		builder.append("#endif");
		builder.newLine();
		
		/* Return built string */
		return builder.toString();
	}	
	
}
